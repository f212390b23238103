package com.alnoria.iptv_player;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Holder;

/**
 * Starts the app under Robolectric and does the Dart side's part: one call on each channel, each
 * reply printed. Run it with `mvn test -Dtest=AppExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void callEachChannel() {
        Holder messenger = Robolectric.buildActivity(MainActivity.class).setup().get().messenger;
        System.out.println("pianut/device isTelevision -> "
                + Reply.call(messenger, "pianut/device", "isTelevision", null));
        System.out.println("pianut/native_player open -> " + Reply.call(messenger, "pianut/native_player",
                "open", Collections.singletonMap("url", "ftp://example.invalid/live")));
        System.out.println("pianut/media listRecordings -> "
                + Reply.call(messenger, "pianut/media", "listRecordings", null));
        System.out.println("pianut/updates getAppInfo -> "
                + Reply.call(messenger, "pianut/updates", "getAppInfo", null));
    }
}
