// Stand-in for Kotlin's kotlin.jvm.functions.Function1.
package unnamed;

/**
 * A function of one argument; invoke is the name compiled Kotlin calls it by.
 */
public interface Transformer {
    Object transform(Object x);

    default Object invoke(Object x) {
        return transform(x);
    }
}
