package unnamed;

import kotlin.coroutines.Continuation;

public final class CoroutineBody extends ContinuationBase {

    public int label;

    public final Transformer block;

    public CoroutineBody(Continuation continuation, ExecutionContext context, Transformer transformer) {
        super(context, continuation);
        this.block = transformer;
    }

    /**
     * At label 0 the block runs once. Label 1 means resumption after the block suspended, and the
     * result is returned. Any later resume is an illegal state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.label;
        if (i == 0) {
            this.label = 1;
            kotlin.ResultKt.throwOnFailure(result);
            Transformer block = this.block;
            // The block must take exactly one argument, which is this continuation.
            TypeChecks.checkArity(1, block);
            return block.invoke(this);
        }
        if (i != 1) {
            Errors.illegalState("This coroutine had already completed");
            return null;
        }
        this.label = 2;
        kotlin.ResultKt.throwOnFailure(result);
        return result;
    }
}
