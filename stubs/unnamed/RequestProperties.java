// Stand-in for Media3's HttpDataSource.RequestProperties.
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with every request. Change properties under this object's lock and clear
 * snapshot; getSnapshot makes a fresh copy when it is null.
 */
public final class RequestProperties {
    public final Map properties = new HashMap();
    public Map snapshot;

    public synchronized Map getSnapshot() {
        if (snapshot == null) {
            snapshot = Collections.unmodifiableMap(new HashMap(properties));
        }
        return snapshot;
    }
}
