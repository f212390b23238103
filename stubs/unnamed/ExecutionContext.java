// Stand-in for Kotlin's kotlin.coroutines.CoroutineContext.
package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * The context a continuation runs in.
 */
public interface ExecutionContext extends CoroutineContext {
}
