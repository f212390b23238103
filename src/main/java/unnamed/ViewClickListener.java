/*
 * Wraps an Operation as a click listener: each click invokes it, passing unchecked exceptions
 * through and wrapping checked ones in a RuntimeException, since onClick cannot throw them.
 */
package unnamed;

import android.view.View;

/**
 * Kind 0 runs its operation on a click.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Operation operation;

    public ViewClickListener(int kind, Operation operation) {
        this.kind = kind;
        this.operation = operation;
    }

    @Override
    public void onClick(View view) {
        try {
            operation.invoke();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
