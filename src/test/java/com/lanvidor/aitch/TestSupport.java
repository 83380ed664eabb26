package com.lanvidor.aitch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.lanvidor.aitch.data.AppSettings;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the server stand-in (started once, as the README starts it), the app
 * pointed at it through its own setting, and the static state that one Robolectric sandbox keeps
 * from one test's app to the next.
 */
public final class TestSupport {

    private static String _serverUrl;

    /** Starts java stubs/ApiServer.java on a free loopback port, once per JVM. */
    public static synchronized String serverUrl() throws Exception {
        if (_serverUrl == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            final Process server = new ProcessBuilder(java, "stubs/ApiServer.java", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            _serverUrl = "http://127.0.0.1:" + port + "/";
            for (int i = 0; i < 300 && post("ping", new JSONObject()) == null; i++) {
                Thread.sleep(100);
            }
        }
        return _serverUrl;
    }

    /**
     * A fresh app as a user starts it: the app's setting points at the stand-in, its permissions
     * are granted, and the schedulers' and call manager's static state follows this test's app.
     */
    public static void startApp() throws Exception {
        AppSettings.getInstance().update(new JSONObject().put("version", "2099010100").put("api-url", serverUrl()));
        MyApp app = MyApp.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setStatic(Scheduler.class, "_context", app);
        setStatic(CallManager.class, "_callStatus", 0);
        setStatic(CallManager.class, "_callTimerActive", false);
        setStatic(CallManager.class, "_instance", null);
        CallManager.create(app);
        // ButterKnife lets one click through until the main looper runs again; a test that ended
        // before that would block the next test's clicks.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A tap on a view, then the main looper runs as it would between two taps. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A POST of JSON to the stand-in, as the phone network or an operator sends it; null if refused. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(_serverUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (java.io.IOException refused) {
            return null;
        }
    }

    /**
     * Runs the main looper, where Volley delivers replies, until the condition holds: 10 s at
     * most, in which the app's clock moves on 50 s, so its poll timers come due.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    private TestSupport() {
    }
}
