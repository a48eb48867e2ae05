package angry.developer.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import tvserver.TvServer;

/** Shared by the tests: a fresh backend replacement, a clean app state, and waiting for the app. */
public final class TestEnv {
    public static TvServer server;

    /** Starts the backend replacement, points the app at it and forgets what earlier runs kept. */
    public static TvServer start() {
        // The address is read back from the started server, not fixed.
        server = TvServer.start(0);
        ApiConfig.baseUrl = server.url();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        // These statics outlive activities and tests. Left set, startMain's wait would pass at
        // once on the previous run's list.
        MainActivity.channels = null;
        MainActivity.filterState = null;
        MainActivity.userProfile = null;
        MainActivity.supportInfo = null;
        MainActivity.appSettings = null;
        MainActivity.listMode = null;
        MainActivity.hasMoreChannels = false;
        return server;
    }

    /** Stops the server and closes a loading dialog left up, which would break the next test's start. */
    public static void stop() {
        LoadingDialog.dismiss();
        if (server != null) server.stop();
    }

    /** Runs the main looper until the condition holds (background requests post their results there). */
    public static void waitFor(BooleanSupplier condition) {
        // 10 s of wall-clock time. The condition is checked before each pass, so one already true
        // costs nothing.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the request threads time between looper passes.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets animations and delayed callbacks run. */
    public static void idle(long millis) {
        // Advances the looper's fake clock; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app as its launcher does and waits until the category row and first page are shown. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Channels set and at least one category shown means both requests are done. The 3 s after
        // let delayed callbacks run.
        waitFor(() -> MainActivity.channels != null && MainActivity.categoryLayout.getChildCount() > 0);
        idle(3000);
        return activity;
    }
}
