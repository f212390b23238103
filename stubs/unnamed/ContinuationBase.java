// Stand-in for Kotlin's kotlin.coroutines.jvm.internal.ContinuationImpl (a suspend lambda's state machine).
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Runs invokeSuspend on each resume and hands its outcome to the completion; a subclass keeps its
 * own label.
 */
public abstract class ContinuationBase extends ContinuationImpl {
    public ContinuationBase(ExecutionContext context, Continuation completion) {
        super(completion, context);
    }
}
