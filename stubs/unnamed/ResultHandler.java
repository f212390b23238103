// Stand-in for flutter_secure_storage's operation result callback.
package unnamed;

public interface ResultHandler {
    void success(Object value);

    void error(Exception error);
}
