/*
 * Starts local API, push and signalling servers on free ports and writes their addresses into the
 * app's "UrlFile" preferences. It also binds a user by writing the same keys BindingActivity
 * stores in "setting". start() must run before startPush(), which needs the API server. The
 * servers live in static fields that stop() closes and clears. waitFor() lets tests wait for work
 * done on other threads while still running the main looper.
 */
package testsupport;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.http.ApiServer;
import stubs.push.PushServer;
import stubs.signal.SignalServer;
import unnamed.StoragePaths;

import static org.robolectric.Shadows.shadowOf;

/** Starts the servers' replacements on 127.0.0.1 and points the app's "UrlFile" settings at them. */
public final class TestEnv {

    public static ApiServer api;

    public static ApiServer start() throws IOException {
        // Port 0 lets the server take any free port.
        api = new ApiServer(0);
        api.start();
        String host = api.root().substring(7, api.root().length() - 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("UrlFile", Context.MODE_PRIVATE).edit()
                .putString("baseurl", api.baseUrl()).putString("ipString", host).putString("defaultserver", host)
                .putString("versionurl", api.versionUrl()).putString("helpurl", api.helpUrl()).commit();
        // App code that builds URLs from StoragePaths.emptyPath now reaches the local API server.
        StoragePaths.emptyPath = api.baseUrl();
        return api;
    }

    public static SignalServer signal;

    /** Starts the signalling server and points the "UrlFile" setting signalurl at it. */
    public static SignalServer startSignal() {
        signal = new SignalServer(0);
        signal.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("UrlFile", Context.MODE_PRIVATE).edit()
                .putString("signalurl", signal.url()).commit();
        return signal;
    }

    public static PushServer push;

    /** Starts the push server for the API server's users and points the "UrlFile" settings pushhost/pushport at it. */
    public static PushServer startPush() throws IOException {
        // The push server is given the API server, so it can use that server's users.
        push = new PushServer(api, 0);
        push.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("UrlFile", Context.MODE_PRIVATE).edit()
                .putString("pushhost", push.host()).putString("pushport", String.valueOf(push.port())).commit();
        return push;
    }

    /** Registers the user on the server and binds the app to it, as BindingActivity does. */
    public static void bind(String mobile, String password, String nickname) {
        // The token "token-" plus the number is stored both on the server and in the app's
        // settings, so the two agree.
        api.register(mobile, password, nickname, "token-" + mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("mobile", mobile).putString("password", password).putString("nickname", nickname)
                .putString("token", "token-" + mobile).commit();
    }

    /** Idles the main looper until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, as background threads need real time to run.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                return false;
            // Main-looper callbacks only run when the looper is idled, so each round idles it
            // before sleeping 20 ms.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return true;
    }

    /**
     * Each server is stopped only if it was started, and every field is cleared, so the next
     * start() begins fresh.
     */
    public static void stop() {
        if (api != null)
            api.stop();
        api = null;
        if (signal != null) {
            try {
                // Waits up to 1000 ms for the signalling server to close. An interrupt is re-set
                // on the thread.
                signal.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        signal = null;
        if (push != null)
            push.stop();
        push = null;
    }
}
