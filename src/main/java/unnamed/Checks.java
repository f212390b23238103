package unnamed;

/**
 * Fails a state check with the offending op appended to the message.
 */
public final class Checks {
    private Checks() {
    }

    public static void failWith(UpdateOp op, String message) {
        throw new IllegalArgumentException(message + op);
    }
}
