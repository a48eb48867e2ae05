/*
 * Exercises the Settings screen's quality and screen-size buttons and where their values are kept:
 * in the device's "user" preferences when signed out, and on the TvServer for a signed-in user,
 * with the preferences used when the server cannot be reached. Each test starts a main screen,
 * which fills MainActivity.appSettings, then opens Settings from its settings button. Setting
 * appSettings to null before another startMain makes the new start read the values again.
 */
package angry.developer.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import angry.developer.tv.activitys.Settings;
import angry.developer.tv.model.config.AppSettings;
import angry.developer.tv.storage.SettingsStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.tv.app.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before public void setUp() { TestEnv.start(); }
    @After public void tearDown() { TestEnv.stop(); }

    /**
     * As for the other screens, Settings is built from the intent the click recorded.
     */
    private Settings openSettings(MainActivity main) {
        main.findViewById(R.id.settingsLayout).performClick();
        TestEnv.idle(2000);
        Settings s = Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestEnv.idle(2500);
        return s;
    }

    private static int icon(Activity a, int id) {
        // getCreatedFromResId gives the drawable resource the icon was set from, so icons are
        // compared as resource ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test public void signedOutTapsAreKeptOnTheDeviceAndReadAtNextStart() {
        Settings s = openSettings(TestEnv.startMain());
        // One tap each moves quality from 0 to 1 (ic_720p) and size from 0 to 1 (ic_fixed_width).
        s.findViewById(R.id.btnQuality).performClick();
        s.findViewById(R.id.btnSize).performClick();
        assertEquals(R.drawable.ic_720p, icon(s, R.id.qualityIcon));
        assertEquals(R.drawable.ic_fixed_width, icon(s, R.id.screenSizeIcon));
        // Cleared so the next start has to load the values kept on the device.
        MainActivity.appSettings = null;
        TestEnv.startMain();
        assertEquals(1, MainActivity.appSettings.quality);
        assertEquals(1, MainActivity.appSettings.screenSize);
    }

    @Test public void bothValuesWrapAroundWithTheirIcons() {
        Settings s = openSettings(TestEnv.startMain());
        // Quality cycles through four values and size through five. Starting from 0, each tap
        // shows the next icon, and the last tap of each cycle returns to 0, so both read 0
        // afterwards.
        int[] quality = {R.drawable.ic_720p, R.drawable.ic_1080p, R.drawable.ic_4k, R.drawable.ic_480p};
        int[] size = {R.drawable.ic_fixed_width, R.drawable.ic_fixed_height, R.drawable.ic_fill, R.drawable.ic_zoom, R.drawable.ic_fit};
        for (int q : quality) {
            s.findViewById(R.id.btnQuality).performClick();
            assertEquals(q, icon(s, R.id.qualityIcon));
        }
        for (int z : size) {
            s.findViewById(R.id.btnSize).performClick();
            assertEquals(z, icon(s, R.id.screenSizeIcon));
        }
        assertEquals(0, MainActivity.appSettings.quality);
        assertEquals(0, MainActivity.appSettings.screenSize);
    }

    @Test public void signedInSettingsComeFromAndGoToTheServer() {
        // anna (1001) signed in earlier; the server keeps her settings as quality 1, size 0
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("json", "{\"id\":\"1001\",\"email\":\"anna@example.com\",\"chekedEmail\":true}").commit();
        MainActivity main = TestEnv.startMain();
        // Waits for the server's stored value to replace the local default.
        TestEnv.waitFor(() -> MainActivity.appSettings.quality == 1);
        Settings s = openSettings(main);
        assertEquals(R.drawable.ic_720p, icon(s, R.id.qualityIcon));
        AppSettings before = MainActivity.appSettings;
        s.findViewById(R.id.btnQuality).performClick();
        // Compared by reference: the tap's result is a new object built from the server's reply,
        // and nothing is written to the device.
        TestEnv.waitFor(() -> MainActivity.appSettings != before); // replaced by the server's reply
        assertFalse(main.getSharedPreferences("user", 0).contains("settings"));
        MainActivity.appSettings = null;
        MainActivity restarted = TestEnv.startMain();
        // A fresh start reads quality 2 back from the server.
        TestEnv.waitFor(() -> MainActivity.appSettings.quality == 2);
        s = openSettings(restarted);
        TestEnv.server.stop();               // no network: the change is kept on the device
        s.findViewById(R.id.btnQuality).performClick();
        TestEnv.waitFor(() -> main.getSharedPreferences("user", 0).contains("settings"));
        // With the server down, the next tap (quality 3) is written to the preferences as JSON.
        assertEquals("{\"playerQuality\":3,\"playerScreenSize\":0}", main.getSharedPreferences("user", 0).getString("settings", null));
    }

    @Test public void unreadableStoredSettingsGiveTheDefaults() {
        // The application becomes MainActivity.context, and its "user" preferences hold a JSON
        // array where an object is expected; loading gives the defaults 0 and 0.
        MainActivity.context = RuntimeEnvironment.getApplication();
        MainActivity.context.getSharedPreferences("user", 0).edit().putString("settings", "[1,2]").commit();
        AppSettings settings = SettingsStorage.loadSettings();
        assertEquals(0, settings.quality);
        assertEquals(0, settings.screenSize);
    }
}
