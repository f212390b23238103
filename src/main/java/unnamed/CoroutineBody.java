/*
 * Runs a one-argument block as a continuation state machine. The first resume runs the block with
 * this continuation, the second returns the resumed value, and any later resume throws. label
 * holds the state: 0, then 1, then 2.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public final class CoroutineBody extends ContinuationImpl {

    public int label;

    public final Function1 block;

    public CoroutineBody(Continuation continuation, CoroutineContext context, Function1 transformer) {
        super(continuation, context);
        this.block = transformer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.label;
        if (i == 0) {
            this.label = 1;
            // throwOnFailure rethrows when the resume value carries a failure, so an error from
            // the previous step propagates instead of running the block.
            kotlin.ResultKt.throwOnFailure(result);
            Function1 block = this.block;
            TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 1);
            // If the block suspends, its result is the suspension marker, and the later resume
            // arrives here with label 1.
            return block.invoke(this);
        }
        if (i != 1) {
            Intrinsics.throwIllegalState("This coroutine had already completed");
            return null;
        }
        this.label = 2;
        kotlin.ResultKt.throwOnFailure(result);
        return result;
    }
}
