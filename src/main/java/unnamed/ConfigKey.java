package unnamed;

/**
 * The key of a configuration entry, printed by its name.
 */
public final class ConfigKey {
    public final String name;

    public ConfigKey(String name) {
        this.name = name;
    }
}
