// Stand-in for flutter_secure_storage's non-biometric to biometric storage migration.
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public final class MigrationHelper {
    public final KeyProvider keyProvider;
    public final String keyAlias;
    public BiometricCipher cipher;

    public MigrationHelper(KeyProvider keyProvider, String keyAlias, BiometricCipher cipher) {
        this.keyProvider = keyProvider;
        this.keyAlias = keyAlias;
        this.cipher = cipher;
    }

    /**
     * Encrypts every value with cipher and stores it Base64-encoded under its key, committed at
     * once. An encryption failure throws before anything is written.
     */
    public static void writeEntries(HashMap entries, SharedPreferences prefs, BiometricCipher cipher) throws Exception {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry entry : (Iterable<Map.Entry>) entries.entrySet()) {
            byte[] plain = ((String) entry.getValue()).getBytes(StandardCharsets.UTF_8);
            editor.putString((String) entry.getKey(), Base64.encodeToString(cipher.encrypt(plain), Base64.DEFAULT));
        }
        editor.commit();
    }

    /**
     * Makes the storage cipher for keyAlias from a Cipher the user's authentication unlocked.
     */
    public interface KeyProvider {
        BiometricCipher createCipher(String keyAlias, Cipher cipher) throws Exception;
    }
}
