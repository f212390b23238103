// Stand-in for the Flutter embedding's FlutterActivity: the host activity that owns the messenger.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Creates the binary messenger on create and lets the subclass register its channels on it, as
 * the Flutter activity does when the engine is attached.
 */
public class BaseActivity extends Activity {
    public Holder messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new Holder();
        configureChannels(messenger);
    }

    /**
     * Registers the app's channels on the messenger; the base registers none.
     */
    public void configureChannels(Holder messenger) {
    }
}
