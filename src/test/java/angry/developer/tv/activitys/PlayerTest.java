/*
 * Robolectric tests for the full-screen Player activity, opened from an intent carrying a channel
 * id after TestEnv and MainActivity start. They cover loading with automatic playback and an
 * interstitial, next and previous channels in server order and among favourites, the tap zones,
 * quality, size and rotation, a tap before a failed load, and confirming back.
 */
package angry.developer.tv.activitys;

import static angry.developer.tv.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import angry.developer.tv.MainActivity;
import angry.developer.tv.TestEnv;
import angry.developer.tv.model.detail.ChannelItem;
import angry.developer.tv.storage.FavoritesStorage;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import online.tv.app.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private MainActivity main;

    @Before public void setUp() { TestEnv.start(); main = startMain(); }
    @After public void tearDown() { TestEnv.stop(); }

    private Player open(String id) {
        Player p = Robolectric.buildActivity(Player.class, new Intent(main, Player.class).putExtra("id", id)).setup().get();
        // In these tests channel stays null when the load fails, so a non-null channel means the
        // load is done.
        waitFor(() -> p.channel != null);
        return p;
    }

    /** The name of the channel shown after the tap. */
    private static String after(Player p, Runnable tap) {
        // Captured before the tap; the wait compares identity, so any newly assigned channel
        // object ends it, and only then is the name read.
        Object before = p.channel;
        tap.run();
        waitFor(() -> p.channel != before);
        return p.nameText.getText().toString();
    }

    private static int res(Player p) { return shadowOf(p.playPauseButton.getDrawable()).getCreatedFromResId(); }

    @Test
    public void loadsAndPlaysWithAnInterstitial() {
        // Taken before open, since opening alone shows the interstitial; the pause icon then
        // appears with no click, so playback starts by itself.
        int shown = InterstitialAd.shownCount;
        Player p = open("1");
        assertEquals("Новости 24", p.nameText.getText().toString());
        waitFor(() -> res(p) == R.drawable.ic_pause);
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }

    @Test
    public void nextAndPrevAskTheServerAndWrap() {
        // Channel 48 is last in the server's order: Next wraps to the first and Prev wraps back,
        // and two taps on the right or left screen zone move like Next or Prev.
        Player p = open("48");
        assertEquals("Новости 24", after(p, () -> p.findViewById(R.id.nextIcon).performClick()));
        assertEquals("Здоровье", after(p, () -> p.findViewById(R.id.prevIcon).performClick()));
        assertEquals("Новости 24", after(p, () -> { p.rightScreen.performClick(); p.rightScreen.performClick(); }));
        assertEquals("Здоровье", after(p, () -> { p.leftScreen.performClick(); p.leftScreen.performClick(); }));
    }

    @Test
    public void nextAndPrevInFavouritesWrapAtBothEnds() {
        ArrayList<ChannelItem> favourites = new ArrayList<>();
        // Favourites keep the order of MainActivity.channels; from 20, the last, Next wraps to the
        // first, Prev wraps back, and Prev again reaches the middle one.
        for (ChannelItem item : MainActivity.channels) if (List.of("3", "7", "20").contains(item.id)) favourites.add(item);
        FavoritesStorage.saveFavorites(favourites);
        main.Favorite(null);
        idle(2000);
        Player p = open("20");
        assertEquals("Кинозал", after(p, () -> p.Next(null)));
        assertEquals("Олимп Спорт", after(p, () -> p.Prev(null)));
        assertEquals("Мир сегодня", after(p, () -> p.Prev(null)));
    }

    @Test
    public void qualitySizeAndRotation() {
        // Resize mode follows screenSize: 4 at start, wrapping to 0 after one click; quality steps
        // from 2 to 3, shown as ic_4k, and both are written to the static appSettings.
        MainActivity.appSettings.quality = 2;
        MainActivity.appSettings.screenSize = 4;
        Player p = open("1");
        assertEquals(4, p.playerView.getResizeMode());
        p.screenSizeIcon.performClick();
        p.qualityIcon.performClick();
        assertEquals(0, p.playerView.getResizeMode());
        assertEquals(0, MainActivity.appSettings.screenSize);
        assertEquals(3, MainActivity.appSettings.quality);
        assertEquals(R.drawable.ic_4k, shadowOf(p.qualityIcon.getDrawable()).getCreatedFromResId());
        p.layoutRotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        p.layoutRotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
    }

    @Test
    public void playBeforeTheFirstLoadSucceededDoesNothing() {
        TestEnv.stop();                      // no network: the channel does not load
        // Built without open(), since channel never loads; waiting for the loading dialog to close
        // makes sure the failed load is over before the tap.
        Player p = Robolectric.buildActivity(Player.class, new Intent(main, Player.class).putExtra("id", "1")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        p.playPauseButton.performClick();
        assertNull(p.channel);
        assertEquals(R.drawable.ic_play, res(p));
    }

    @Test
    public void backAsksBeforeClosing() {
        Player p = open("1");
        // Back only opens a close_player confirmation: cancel keeps the activity, ok finishes it.
        p.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(p.getString(R.string.close_player), ((TextView) d.findViewById(R.id.text)).getText().toString());
        d.findViewById(R.id.cancel).performClick();
        idle(1000);
        assertFalse(d.isShowing() || p.isFinishing());
        p.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(p.isFinishing());
    }
}
