// Stand-in for Kotlin's kotlin.jvm.internal.TypeIntrinsics arity checks.
package unnamed;

/**
 * Checks that a function object takes the expected number of arguments before it is called.
 */
public final class TypeChecks {
    private TypeChecks() {
    }

    /**
     * A Transformer takes one argument; any other arity throws ClassCastException.
     */
    public static Transformer checkArity(int arity, Transformer function) {
        if (function != null && arity != 1) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to a function of arity " + arity);
        }
        return function;
    }
}
