package unnamed;

/**
 * A failure whose code goes back to the Dart side as it is, for example invalid_arguments.
 */
public final class PlayerException extends Exception {
    public final String code;

    public PlayerException(String code) {
        super(code);
        this.code = code;
    }
}
