package unnamed;

/**
 * Kind 2 runs a recording operation on the store's single worker thread and replies on the main
 * handler: the operation's value, or the store's error code as both code and message.
 */
public final class WorkerRunnable implements Runnable {
    public final Operation operation;
    public final RecordingStore store;
    public final MethodCallback result;
    public final int kind;

    public WorkerRunnable(Operation operation, RecordingStore store, MethodCallback result, int kind) {
        this.operation = operation;
        this.store = store;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                try {
                    Object value = operation.invoke();
                    store.mainHandler.post(() -> result.success(value));
                } catch (Exception e) {
                    String code = RecordingStore.toErrorCode(e);
                    store.mainHandler.post(() -> result.error(code, code, null));
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
