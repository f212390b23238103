// Stand-in for Media3's MediaLibraryInfo module registry.
package unnamed;

import java.util.HashSet;

/**
 * Names of the registered library modules, and them joined for logs.
 */
public final class ModuleRegistry {
    public static final HashSet registeredModules = new HashSet();
    public static String registeredModulesString = "media3.common";

    public static synchronized void registerModule(String name) {
        if (registeredModules.add(name)) {
            registeredModulesString = registeredModulesString + ", " + name;
        }
    }
}
