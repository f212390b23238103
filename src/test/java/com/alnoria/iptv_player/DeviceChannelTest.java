/*
 * Checks the "pianut/device" channel under Robolectric: start sets the device features before each
 * activity launch, so one activity answers as a television and another as a phone, and the tests
 * then read the EGL workaround flag and an unknown method's reply.
 */
package com.alnoria.iptv_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Holder;

@RunWith(RobolectricTestRunner.class)
public class DeviceChannelTest {
    private Holder start(boolean leanback) {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // The two features are always set opposite each other, giving either a television profile
        // or a phone profile.
        shadowOf(packages).setSystemFeature("android.software.leanback", leanback);
        shadowOf(packages).setSystemFeature("android.hardware.touchscreen", !leanback);
        return Robolectric.buildActivity(MainActivity.class).setup().get().messenger;
    }

    @Test
    public void answersTheDeviceQuestionsAsTheDartSideAsks() {
        assertEquals(Boolean.TRUE, Reply.call(start(true), "pianut/device", "isTelevision", null).value);
        Holder phone = start(false);
        assertEquals(Boolean.FALSE, Reply.call(phone, "pianut/device", "isTelevision", null).value);
        assertEquals(Boolean.FALSE, Reply.call(phone, "pianut/device", "needsEglContextWorkaround", null).value);
        // Build.HARDWARE is a static field, so it is overwritten by reflection; with "ranchu" the
        // same phone's reply turns to true.
        ReflectionHelpers.setStaticField(Build.class, "HARDWARE", "ranchu");
        assertEquals(Boolean.TRUE, Reply.call(phone, "pianut/device", "needsEglContextWorkaround", null).value);
        assertTrue(Reply.call(phone, "pianut/device", "reboot", null).notImplemented);
    }
}
