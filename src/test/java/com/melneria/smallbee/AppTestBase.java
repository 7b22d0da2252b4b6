/*
 * Subclasses inherit per-test setup that brings the backend up, clears its data, moves RxJava io
 * work onto the calling thread, drops the cached preferences singleton and resets the click guard.
 * The RxJava hooks are undone after each test. The helpers drive the main looper, feed the media
 * store, log a user in through the mall endpoints and make raw JSON calls that carry the stored
 * session token.
 */
package com.melneria.smallbee;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.FastClickGuard;
import unnamed.SharedPrefsUtil;

/**
 * Runs each test against a fresh backend stand-in on the host setting's loopback address, with the app's io work run at once
 * and its answers delivered when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * This is the base URL of the mall services on port 8086 of the backend's host. Endpoint URLs
     * are built by appending a path such as wx/auth/login.
     */
    protected static final String MALL = "http://" + Backend.HOST + ":8086/beemall-services/";

    @Before
    public void startBackend() throws Exception {
        // Runs before every test. Reset follows start, so each test sees the backend as reset
        // leaves it rather than as an earlier test left it.
        Backend.start();
        Backend.reset();
        // Trampoline runs io-scheduled work at once on the calling thread, so a request started by
        // performClick completes inside that call. Only results posted to the main thread wait for
        // idle().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Clearing the static field makes the next getInstance call create the singleton afresh
        // for this test, instead of reusing the one a previous test left behind.
        setStatic(SharedPrefsUtil.class, "instance", null);
        allowClick();
    }

    @After
    public void resetRx() {
        // Undoes the io scheduler override so it does not carry into later tests.
        RxJavaPlugins.reset();
    }

    /** Lets the next tap through FastClickGuard, as if the user had waited. */
    protected static void allowClick() throws Exception {
        // The field is written by reflection. If FastClickGuard has no field named lastClickTime,
        // getDeclaredField throws NoSuchFieldException and the test fails in setup.
        setStatic(FastClickGuard.class, "lastClickTime", 0L);
    }

    /** Runs what the main looper has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (other threads may be working), for up to 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is taken from wall-clock time. Each pass idles first, so a condition that
        // already holds after one idle returns without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // The short sleep gives background threads time to post work before the next idle. The
            // condition is rechecked roughly every 20 ms until the deadline passes.
            Thread.sleep(20);
        }
    }

    /** Puts pictures in the device's media store (folder "Camera"). */
    protected static void mediaStore(File... pictures) {
        // Every row carries the file's path in the DATA column, which is the column
        // UriPaths.pathOf reads.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (File f : pictures) {
            rows.addRow(new Object[]{f.getPath(), "Camera"});
        }
        // Registering under MediaStore.AUTHORITY makes content resolver queries on media store
        // Uris reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // The cursor is rewound before it is returned, so every query reads the same rows from
            // the first, whatever its uri, selection or sort order. All queries share this one
            // cursor object.
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
            @Override public String getType(Uri uri) { return "image/jpeg"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Logs a seed user in through the mall's own endpoints and stores the session as the login screens do. */
    protected static String login(String areaCode, String phone, String password) throws Exception {
        // A fresh captcha is fetched on each login. Its code and key go back in the login body so
        // the backend can match them.
        JsonObject captcha = call("GET", MALL + "wx/auth/getCode", null).getAsJsonObject("data");
        JsonObject body = new JsonObject();
        body.addProperty("areaCode", areaCode);
        body.addProperty("phone", phone);
        body.addProperty("password", password);
        body.addProperty("code", captcha.get("code").getAsString());
        body.addProperty("key", captcha.get("key").getAsString());
        String token = call("POST", MALL + "wx/auth/login", body).getAsJsonObject("data").get("token").getAsString();
        // The flag and token are stored under the same keys the app reads. From then on, every
        // call() sends the token in the X-Token header.
        SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", true);
        SharedPrefsUtil.getInstance().putString2("session_id", token);
        return token;
    }

    /** One JSON call to the backend stand-in. */
    protected static JsonObject call(String method, String url, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Requests carry the stored session token when one exists; when it is null or empty, the
        // header is left off.
        String token = SharedPrefsUtil.getInstance().getString("session_id");
        if (token != null && !token.isEmpty()) {
            c.setRequestProperty("X-Token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException for an HTTP error status, so such a call fails the
        // test instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1. Because the buffer is never empty,
            // read does not return 0, so "> 0" stops only at the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            // The response must be a JSON object; an array or any other JSON value makes
            // getAsJsonObject throw.
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // A null target sets a static field. getDeclaredField finds only fields declared on the
        // type itself, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
