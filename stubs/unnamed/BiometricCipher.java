// Stand-in for flutter_secure_storage's storage cipher bound to a biometric-unlocked Cipher.
package unnamed;

import javax.crypto.Cipher;

public final class BiometricCipher {
    public final String keyAlias;
    public final Cipher cipher;

    public BiometricCipher(String keyAlias, Cipher cipher) {
        this.keyAlias = keyAlias;
        this.cipher = cipher;
    }

    public byte[] encrypt(byte[] input) throws Exception {
        return cipher.doFinal(input);
    }
}
