// Stand-in for flutter_secure_storage's biometric migration authentication callback.
package unnamed;

public interface MigrationCallback {
    /**
     * authData is the authenticated result (not null).
     */
    void onMigrationAuthenticated(Object authData);

    void onMigrationAuthFailed(Exception error);
}
