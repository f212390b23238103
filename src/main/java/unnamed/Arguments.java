package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * A method call from the Dart side: the method name and its arguments.
 */
public final class Arguments {
    public final String method;
    public final Object arguments;

    public Arguments(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Reads one named argument from a map or JSON object; null when there are no arguments or the
     * key is missing.
     */
    public Object getArgument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }
}
