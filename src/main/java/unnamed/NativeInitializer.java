/*
 * Creates and initializes a new Engine when the class is first initialized, then wraps a given
 * engine.
 */
package unnamed;

public final class NativeInitializer extends BasePlugin {
   public NativeInitializer(Engine engine) {
      super(engine);
   }

   static {
      (new Engine()).initialize();
   }
}
