package com.alnoria.iptv_player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.DownloadSupport;
import unnamed.Holder;
import unnamed.MethodCallback;

/** The update channel as the Dart side uses it, against a local HTTPS server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateChannelTest {
    /**
     * Method channel name; events arrive on the same name with "/events" appended.
     */
    static final String CH = "pianut/updates";
    /**
     * Shared by the server and the default HttpsURLConnection factory, so the client trusts the
     * server's own self-signed certificate.
     */
    static SSLContext tls;
    /**
     * Body served as the APK; filled from a fixed seed so the 300000 bytes and their digest are
     * the same on every run.
     */
    static final byte[] APK = new byte[300000];
    /**
     * Lowercase hex SHA-256 of APK, placed in every manifest unless a test overrides it.
     */
    static String sha;

    HttpsServer server;
    String base;
    /**
     * Requests the server handled; a test checks it stays 0 when every manifest is rejected before
     * any network use.
     */
    int hits;
    /**
     * Blocks the /slow handler mid-body; counted down by a test or by stop so the handler thread
     * does not wait out its 20 seconds.
     */
    final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counted down once /slow has flushed its first 1000 bytes, so a test knows a download is in
     * flight.
     */
    final CountDownLatch halfSent = new CountDownLatch(1);
    /**
     * State names from the event stream, with consecutive repeats collapsed; download clears it
     * before each call.
     */
    final List<Object> states = new ArrayList<>();
    Map last;
    ActivityController<MainActivity> controller;
    Holder messenger;
    /**
     * Plugin cache directory; tests inspect its "verified" and "pending" subdirectories.
     */
    File cache;

    @BeforeClass
    public static void makeCertificate() throws Exception {
        File store = new File(Files.createTempDirectory("upd").toFile(), "k.p12");
        char[] pw = "secret".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "t", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .inheritIO().start();
        // A nonzero exit leaves no usable keystore, so fail before building the context.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        // The same keystore is the trust store, which makes the client accept the server's
        // certificate.
        tmf.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Seed 7 fixes the bytes, so sha is identical across runs.
        new Random(7).nextBytes(APK);
        sha = hex(MessageDigest.getInstance("SHA-256").digest(APK));
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase hex digits per byte; a byte of -1 gives "ff".
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    @Before
    public void start() throws Exception {
        // Set before the activity is built so the plugin's HTTPS requests use the test TLS
        // context.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 lets the system pick a free port; base uses the port actually bound.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort();
        // Hosts missing from this set end in untrusted_url, as the example.com case shows.
        DownloadSupport.allowedHosts.add("127.0.0.1");
        Context app = RuntimeEnvironment.getApplication();
        cache = new File(app.getCacheDir(), "pianut_updates");
        // Reports 2^19 free blocks for the cache directory, room for the APK; the storage_full
        // case later shrinks this to 10.
        ShadowStatFs.registerStats(cache, 1 << 20, 1 << 19, 1 << 19);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = controller.get().messenger;
        // Every event replaces last, but a state is appended only when it differs from the
        // previous one, so repeated progress events while downloading appear once.
        messenger.listen(CH + "/events", null, new MethodCallback() {
            public void success(Object event) {
                last = (Map) event;
                if (states.isEmpty() || !states.get(states.size() - 1).equals(last.get("state"))) {
                    states.add(last.get("state"));
                }
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
            }
        });
    }

    @After
    public void stop() {
        // Frees a handler still blocked on /slow before the server stops.
        release.countDown();
        server.stop(0);
    }

    /**
     * /r/n redirects n times before /app.apk, e.g. /r/3 goes to /r/2, /r/1, then /app.apk in three
     * 302s; /away sends a 307 to the same port under localhost; /missing is a 404; every other
     * path serves APK.
     */
    void serve(HttpExchange ex) throws java.io.IOException {
        hits++;
        String path = ex.getRequestURI().getPath();
        int length = APK.length;
        if (path.startsWith("/r/")) {
            int n = Integer.parseInt(path.substring(3));
            ex.getResponseHeaders().add("Location", n == 1 ? "/app.apk" : "/r/" + (n - 1));
            ex.sendResponseHeaders(302, -1);
        } else if (path.equals("/away")) {
            ex.getResponseHeaders().add("Location", base.replace("127.0.0.1", "localhost") + "/app.apk");
            ex.sendResponseHeaders(307, -1);
        } else if (path.equals("/missing")) {
            ex.sendResponseHeaders(404, -1);
        } else {
            if (path.equals("/gzip")) {
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // A declared length of 0 means chunked with no Content-Length; /short declares and
            // later writes one byte less, 299999, because --length changes the local used below.
            ex.sendResponseHeaders(200, path.equals("/chunked") ? 0 : path.equals("/short") ? --length : length);
            OutputStream out = ex.getResponseBody();
            int from = 0;
            // Sends 1000 bytes, signals halfSent, then waits for release before sending the rest.
            if (path.equals("/slow")) {
                from = 1000;
                out.write(APK, 0, 1000);
                out.flush();
                halfSent.countDown();
                try {
                    release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            out.write(APK, from, length - from);
            // One byte past APK, so a chunked body totals 300001 bytes and disagrees with
            // sizeBytes.
            if (path.equals("/chunked")) {
                out.write(1);
            }
        }
        ex.close();
    }

    /**
     * Overrides are key/value pairs applied last, e.g. manifest("/app.apk", "versionCode", 1)
     * replaces versionCode 2 with 1.
     */
    Map manifest(String path, Object... overrides) {
        Map m = new HashMap();
        m.put("schemaVersion", 1);
        m.put("packageName", "com.alnoria.iptv_player");
        m.put("versionCode", 2);
        m.put("versionName", "1.1.0");
        m.put("minAndroidSdk", 21);
        m.put("apkUrl", base + path);
        m.put("sha256", sha);
        m.put("sizeBytes", APK.length);
        m.put("publishedAt", "2025-01-01");
        m.put("releaseNotes", List.of("Faster start"));
        for (int i = 0; i < overrides.length; i += 2) {
            m.put(overrides[i], overrides[i + 1]);
        }
        return m;
    }

    /**
     * Clears states so assertions see only this call's events; returns once the reply has arrived.
     */
    Reply download(String path, Object... overrides) {
        states.clear();
        return Reply.call(messenger, CH, "downloadUpdate", manifest(path, overrides));
    }

    String[] stored() {
        return new File(cache, "verified").list();
    }

    @Test
    public void downloadsVerifiesStoresAndHandsTheApkToTheInstaller() throws Exception {
        // Integers come back through the channel as Long, hence the 2L and long-cast comparisons
        // below.
        Map result = (Map) download("/app.apk").value;
        assertEquals(List.of("downloading", "verifying", "complete"), states);
        assertEquals((long) APK.length, last.get("receivedBytes"));
        String id = (String) result.get("id");
        assertEquals(2L, result.get("versionCode"));
        assertArrayEquals(APK, Files.readAllBytes(new File(cache, "verified/" + id + ".apk").toPath()));

        // A successful install starts the installer activity, checked through the next started
        // intent.
        assertNull(Reply.call(messenger, CH, "installUpdate", Map.of("id", id)).error);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals("content://com.alnoria.iptv_player.updates/updates/" + id + ".apk", uri.toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        Context app = RuntimeEnvironment.getApplication();
        // Registers the provider for the URI's authority so the resolver read proves the URI
        // serves the verified bytes.
        Robolectric.buildContentProvider(PiaNutUpdateFileProvider.class)
                .create(app.getPackageManager().resolveContentProvider(uri.getAuthority(), 0));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(APK, in.readAllBytes());
        }
    }

    @Test
    public void answersAppInfoAndRefusesBadManifestsBeforeAnyRequest() {
        assertEquals(Map.of("packageName", "com.alnoria.iptv_player", "versionCode", 1L, "versionName", "1.0.0",
                "sdkInt", 35), Reply.call(messenger, CH, "getAppInfo", null).value);
        // A non-map argument is rejected as invalid_manifest.
        assertEquals("invalid_manifest", Reply.call(messenger, CH, "downloadUpdate", "x").error);
        // Each case changes one field; e.g. versionCode 1 is not newer than the installed 1
        // reported by getAppInfo, and a plain http URL or an unlisted host gives untrusted_url.
        Object[][] cases = {{"sha256", 5, "invalid_manifest"}, {"schemaVersion", 2, "invalid_manifest"},
                {"sha256", "abc", "invalid_manifest"}, {"sizeBytes", 0, "invalid_manifest"},
                {"packageName", "other.app", "package_mismatch"}, {"versionCode", 1, "not_newer"},
                {"minAndroidSdk", 99, "unsupported_sdk"}, {"apkUrl", "http://127.0.0.1/a.apk", "untrusted_url"},
                {"apkUrl", "https://example.com/a.apk", "untrusted_url"}};
        for (Object[] c : cases) {
            assertEquals(c[0] + "=" + c[1], c[2], download("/app.apk", c[0], c[1]).error);
        }
        // Only 10 free blocks, too little for the 300000-byte APK.
        ShadowStatFs.registerStats(cache, 100, 10, 10);
        assertEquals("storage_full", download("/app.apk").error);
        // Every rejection above happened before a request reached the server.
        assertEquals(0, hits);
    }

    @Test
    public void followsThreeRedirectsOnTheSameHostThenReusesTheCachedReleaseOffline() throws Exception {
        // Even with localhost allowed, /away still fails, so a redirect to another host name is
        // refused.
        DownloadSupport.allowedHosts.add("localhost");
        // Four redirects are refused while three (/r/3 below) succeed.
        assertEquals("untrusted_url", download("/r/4").error);
        assertEquals("untrusted_url", download("/away").error);
        // The /away attempt began downloading before failing.
        assertEquals(List.of("downloading", "error"), states);
        String id = (String) ((Map) download("/r/3").value).get("id");
        // With the server gone, the next call can only succeed from the cache.
        server.stop(0);
        // A different URL with the same version and digest returns the stored id, going straight
        // to verifying and complete.
        assertEquals(id, ((Map) download("/elsewhere").value).get("id"));
        assertEquals(List.of("verifying", "complete"), states);
        // Zero bytes of the right length fail re-verification, so the plugin downloads again,
        // meets the stopped server and removes the bad file.
        Files.write(new File(cache, "verified/" + id + ".apk").toPath(), new byte[APK.length]);
        assertEquals("network_error", download("/app.apk").error);
        assertEquals(0, stored().length);
    }

    @Test
    public void refusesWrongSizeEncodingStatusAndDigestAndStoresNothing() {
        // /short and /chunked disagree with sizeBytes, a gzip Content-Encoding fails the download,
        // and a 404 maps to update_unavailable.
        String[][] cases = {{"/short", "size_mismatch"}, {"/chunked", "size_mismatch"}, {"/gzip", "download_failed"},
                {"/missing", "update_unavailable"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], download(c[0]).error);
        }
        // A digest differing from the body's passes the whole download, then fails at verifying.
        assertEquals("hash_mismatch", download("/app.apk", "sha256", sha.replace('a', 'b').replace('0', '1')).error);
        assertEquals(List.of("downloading", "verifying", "error"), states);
        assertEquals(0, stored().length);
        // The pending directory is emptied too, so partial files are removed after each failure.
        assertEquals(0, new File(cache, "pending").list().length);
    }

    @Test
    public void cancelEndsTheRunningDownloadAsCancelledAndStoresNothing() throws Exception {
        // Cancelling with nothing running is not an error.
        assertNull(Reply.call(messenger, CH, "cancelDownload", null).error);
        Reply running = new Reply();
        messenger.invokeMethod(CH, "downloadUpdate", manifest("/slow"), running);
        assertEquals(true, halfSent.await(10, TimeUnit.SECONDS));
        // A second download while one runs answers busy.
        assertEquals("busy", download("/app.apk").error);
        Reply late = new Reply();
        // A listener added late receives the current state at once.
        messenger.listen(CH + "/events", null, late);
        assertEquals("downloading", ((Map) late.value).get("state"));
        assertNull(Reply.call(messenger, CH, "cancelDownload", null).error);
        // The handler finishes the body, yet the cancelled download must still end as cancelled.
        release.countDown();
        assertEquals("cancelled", running.await().error);
        assertEquals("cancelled", ((Map) late.value).get("state"));
        assertEquals(0, stored().length);
    }

    @Test
    public void stopsADownloadThatOutlivesItsFifteenMinutes() throws Exception {
        Reply running = new Reply();
        messenger.invokeMethod(CH, "downloadUpdate", manifest("/slow"), running);
        assertEquals(true, halfSent.await(10, TimeUnit.SECONDS));
        // Sixteen minutes of Robolectric clock pass while the body is stalled; once released, the
        // download ends cancelled.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        release.countDown();
        assertEquals("cancelled", running.await().error);
        assertEquals(0, stored().length);
    }

    @Test
    public void installsOnlyWhileInTheForeground() {
        String id = (String) ((Map) download("/app.apk").value).get("id");
        // While paused, both install and the permission screen answer not_foreground.
        controller.pause();
        assertEquals("not_foreground", Reply.call(messenger, CH, "installUpdate", Map.of("id", id)).error);
        assertEquals("not_foreground", Reply.call(messenger, CH, "allowInstallPermission", null).error);
        controller.resume();
        Reply install = new Reply();
        messenger.invokeMethod(CH, "installUpdate", Map.of("id", id), install);
        // Pausing and resuming while the install reply is pending still yields not_foreground and
        // starts no activity.
        controller.pause().resume();
        assertEquals("not_foreground", install.await().error);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // An id reaching outside the directory with "../" is answered update_missing.
        assertEquals("update_missing", Reply.call(messenger, CH, "installUpdate", Map.of("id", "../" + id)).error);
        // In the foreground the permission request opens the settings screen for this package.
        assertNull(Reply.call(messenger, CH, "allowInstallPermission", null).error);
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("package:com.alnoria.iptv_player", settings.getData().toString());
    }
}
