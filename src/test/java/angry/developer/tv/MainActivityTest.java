/*
 * Drives MainActivity against a TvServer through Robolectric, covering paging of the channel grid,
 * category taps, the filter dialog, search, favourites, Home, the back dialog, menu buttons and
 * native ads. The screen keeps its state in MainActivity statics (channels, gridView,
 * categoryLayout, supportInfo, userProfile). Tests read these directly and set some of them to
 * steer a case, and TestEnv.start clears them before each test. Replies are posted to the main
 * looper, so checks either wait with TestEnv.waitFor or advance the clock with TestEnv.idle. The
 * expected id lists follow the server's channels: pages of 20 out of 48 ids, and type ids that
 * repeat every 6, so type 2 gives 2, 8, 14 … 44.
 */
package angry.developer.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import angry.developer.tv.activitys.Contacts;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.model.detail.ChannelItem;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.storage.FavoritesStorage;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.*;

import tvserver.TvServer;

import online.tv.app.R;

/** The main screen's jobs, run as a user would against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by setUp; some tests start further instances, which are reached through the MainActivity
     * statics instead.
     */
    MainActivity a;

    @Before public void setUp() { TestEnv.start(); a = TestEnv.startMain(); }
    @After public void tearDown() { TestEnv.stop(); }

    /**
     * Joins the ids of the list currently held, in order; for example, ids 5 and 3 give "5 3", so
     * a list in a different order does not match.
     */
    private static String ids() {
        StringBuilder s = new StringBuilder();
        for (ChannelItem c : MainActivity.channels) s.append(' ').append(c.id);
        return s.toString().trim();
    }

    /**
     * range(4) gives "1 2 3 4", and range(1) gives just "1".
     */
    private static String range(int to) {
        StringBuilder s = new StringBuilder("1");
        for (int i = 2; i <= to; i++) s.append(' ').append(i);
        return s.toString();
    }

    /**
     * After the list matches, one more second lets the grid lay out the new rows before the next
     * step touches them.
     */
    private static void shows(String expectedIds) {
        TestEnv.waitFor(() -> ids().equals(expectedIds));
        TestEnv.idle(1000);
    }

    /** Brings the last row into view, drags it slowly (no fling); tells whether that started a load (its loading dialog). */
    private static boolean showLastRowLoads() {
        // The dialog shown before the drag is remembered; a different latest dialog afterwards
        // means a loading dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        GridView g = MainActivity.gridView;
        g.setSelection(g.getCount() - 1);
        TestEnv.idle(100);
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 px above the last visible child's bottom edge.
        int x = g.getWidth() / 2, y = g.getChildAt(g.getChildCount() - 1).getBottom() - 10;
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 20 px, 100 ms apart (200 px over one second), then the release at 1.6 s:
        // slow enough that the grid does not fling.
        for (int i = 1; i <= 10; i++) g.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, y - 200, 0));
        // Guards that the drag left the last row in view, so a missing load cannot come from the
        // row scrolling away.
        assertEquals(g.getCount() - 1, g.getLastVisiblePosition());
        return ShadowDialog.getLatestDialog() != before;
    }

    /**
     * Clicks the first view in the window found for that text; it throws if nothing is found.
     */
    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestEnv.idle(1500);
    }

    /** The newest dialog up that holds the view. */
    private static Dialog shown(int viewId) {
        // Walks from the newest dialog to the oldest and skips dismissed ones; returns null when
        // no showing dialog holds the view.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).isShowing() && all.get(i).findViewById(viewId) != null) return all.get(i);
        return null;
    }

    /**
     * Joins the given views' texts with spaces, in the order of the ids passed.
     */
    private static String text(Dialog d, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(' ').append(((TextView) d.findViewById(id)).getText());
        return s.toString().trim();
    }

    /**
     * Reads the "user" preferences the app writes to; returns null when the key is absent.
     */
    private static String saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString(key, null);
    }

    private static void tapCategory(int index) {
        // Taps the category at that index in the row.
        MainActivity.categoryLayout.getChildAt(index).performClick();
        TestEnv.idle(1500);                  // the icon's two half-turns, then the reload
    }

    @Test public void startFillsCategoriesAndFirstPageThenPagesOnAtLastRow() {
        // Six categories and ids 1 to 20 are on screen at start.
        assertEquals(6, MainActivity.categoryLayout.getChildCount());
        assertEquals("Новости", ((TextView) MainActivity.categoryLayout.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(range(20), ids());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.adView)).getChildCount());   // the banner was asked for
        // The first drag loads ids 21 to 40; the second gets only 41 to 48, and that short page
        // stops paging, so the third drag opens no loading dialog.
        assertTrue(showLastRowLoads());      // a full page: the next 20 after the list's last id
        shows(range(40));
        assertEquals(40, MainActivity.gridView.getCount());
        assertTrue(showLastRowLoads());
        shows(range(48));                    // a short page of 8 ends paging
        assertFalse(showLastRowLoads());
    }

    @Test public void infoMessageShowsOncePerIdAndOkOpensItsLink() {
        // The info message is the showing dialog that holds R.id.icon.
        Dialog info = shown(R.id.icon);
        assertEquals("Добавлены новые каналы! Загляните в раздел «Познавательные».", text(info, R.id.text));
        info.findViewById(R.id.ok).performClick();
        TestEnv.idle(1000);
        assertFalse(info.isShowing());
        // The link is started on the application's queue rather than the activity's.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://angrytv.example.org/news", link.getDataString());
        // Clearing the list makes startMain wait for a new load instead of passing at once on the
        // old list.
        MainActivity.channels = null;        // a second start with the same id shows nothing
        TestEnv.startMain();
        assertNull(shown(R.id.icon));
    }

    @Test public void categoryTapLoadsThatTypeSavesFilterAndAsksForAnAd() {
        // Compares the ad counter before and after, so shows left over from earlier tests do not
        // count; one show across all three taps is expected.
        int ads = InterstitialAd.shownCount;
        tapCategory(1);
        shows("2 8 14 20 26 32 38 44");
        // Category index 1 loads type 2 (ids 2, 8 … 44), and the saved filter records type id "2".
        assertTrue(saved("filter").contains("\"type\":{\"id\":\"2\""));
        assertEquals(ads + 1, InterstitialAd.shownCount);
        MainActivity.supportInfo.showInterCategoryAds = false;    // flag off: no ad
        tapCategory(2);
        shows("3 9 15 21 27 33 39 45");
        MainActivity.supportInfo.showInterCategoryAds = true;     // a pro user: no ad
        MainActivity.userProfile = new UserProfile();
        MainActivity.userProfile.adFree = true;
        tapCategory(0);
        shows("1 7 13 19 25 31 37 43");
        assertEquals(ads + 1, InterstitialAd.shownCount);
    }

    private static void pick(Dialog filter, int rowId, int position) {
        // Tapping a filter row opens a picker with a GridView; the wait lasts until enough cells
        // exist to click one at that position, and picking closes the picker.
        filter.findViewById(rowId).performClick();
        Dialog picker = shown(R.id.gridView);
        GridView grid = picker.findViewById(R.id.gridView);
        TestEnv.waitFor(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
        TestEnv.idle(500);
        assertFalse(picker.isShowing());
    }

    @Test public void filterDialogPicksClearsAndReloadsOnlyOnOk() {
        tap("Фильтр");
        Dialog f = shown(R.id.typeLayout);
        assertEquals("Тип Страна Подписка", text(f, R.id.typeText, R.id.countryText, R.id.statusText));
        pick(f, R.id.typeLayout, 0);
        // After cancel the latest dialog is still the same object, so no loading dialog opened and
        // nothing reloaded.
        Dialog before = ShadowDialog.getLatestDialog();
        f.findViewById(R.id.cancel).performClick();
        TestEnv.idle(1000);
        assertFalse(f.isShowing());
        assertSame(before, ShadowDialog.getLatestDialog());       // cancel: no reload
        tap("Фильтр");
        f = shown(R.id.typeLayout);
        pick(f, R.id.countryLayout, 1);
        pick(f, R.id.statusLayout, 0);
        assertEquals("Новости Беларусь Работает", text(f, R.id.typeText, R.id.countryText, R.id.statusText));
        // countryCancel clears only the country, and its label goes back to "Страна".
        f.findViewById(R.id.countryCancel).performClick();
        assertEquals("Страна", text(f, R.id.countryText));
        f.findViewById(R.id.ok).performClick();
        TestEnv.idle(1000);
        // Only type and status apply here: out of type 1's ids (1, 7, 13 … 43), ids 7 and 13 drop
        // out on status.
        shows("1 19 25 31 37 43");           // Новости and Работает, any country
    }

    @Test public void searchNeedsTwoCharactersAndPagesOnLikeTheList() {
        tap("Поиск");
        EditText box = a.findViewById(R.id.searchText);
        assertEquals(View.VISIBLE, a.findViewById(R.id.inputSearch).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        // 3 is EditorInfo.IME_ACTION_SEARCH. The text trims to one character, so no search is
        // made, the box hides and no dialog opens.
        box.setText(" т ");                  // one character: no search, the box closes
        box.onEditorAction(3);
        assertEquals(View.GONE, a.findViewById(R.id.inputSearch).getVisibility());
        assertSame(before, ShadowDialog.getLatestDialog());
        tap("Поиск");
        box.setText("тв");
        box.onEditorAction(3);
        // A full first page of 20 results; the next drag adds only 47, and that short page ends
        // paging.
        String page = "6 8 13 16 17 23 24 25 26 27 28 29 30 31 33 34 36 37 40 44"; // names holding "тв", any case
        shows(page);
        assertTrue(showLastRowLoads());      // a full page: the next results after the list's last id
        shows(page + " 47");
        assertFalse(showLastRowLoads());     // a short page ends paging
    }

    @Test public void favouritesShowMessageWhenNoneElseTheStoredOnesWithoutPaging() {
        ArrayList<ChannelItem> first = MainActivity.channels;
        a.findViewById(R.id.favorite).performClick();
        TestEnv.idle(1500);
        // With no favourites a message shows, and the list held stays the very same object.
        assertEquals("В избранном пока нет каналов", text(shown(R.id.text), R.id.text));
        assertSame(first, MainActivity.channels);
        // Toggles the channels at indexes 4 and 2 (ids 5 and 3); they show in the order they were
        // added, as two rows with no paging.
        FavoritesStorage.toggleFavorite(first.get(4), new ImageView(a));
        FavoritesStorage.toggleFavorite(first.get(2), new ImageView(a));
        a.findViewById(R.id.favorite).performClick();
        TestEnv.idle(1500);
        assertEquals("5 3", ids());
        assertEquals(2, MainActivity.gridView.getCount());
        assertFalse(showLastRowLoads());
    }

    @Test public void homeResetsAndSavesFilterAndReloads() {
        // Category index 3 loads type 4 (ids 4, 10 … 46).
        tapCategory(3);
        shows("4 10 16 22 28 34 40 46");
        a.findViewById(R.id.home).performClick();
        shows(range(20));
        // Home saves the filter as the empty JSON object "{}", reloads ids 1 to 20 and rebuilds
        // the six categories.
        assertEquals("{}", saved("filter"));
        assertEquals(6, MainActivity.categoryLayout.getChildCount());
        TestEnv.stop();                      // a failed reload says so
        a.findViewById(R.id.home).performClick();
        TestEnv.waitFor(() -> "Ошибка связи с сервером".equals(text(shown(R.id.text), R.id.text)));
    }

    @Test public void startWithoutSupportInfoStillShowsRowsAndTakesCategoryTaps() {
        // A fresh instance is built with support info cleared and the server down, so its start-up
        // requests fail and the error message shows.
        TestEnv.stop();                      // a new process with no network: support info, categories and list fail
        MainActivity.supportInfo = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.waitFor(() -> "Ошибка связи с сервером".equals(text(shown(R.id.text), R.id.text)));
        // TestEnv.server is reassigned so that tearDown stops the new server;
        // MainActivity.activity refers to the newest instance.
        TestEnv.server = TvServer.start(0);  // the network is back: Home reloads the row and the list
        ApiConfig.baseUrl = TestEnv.server.url();
        MainActivity.activity.findViewById(R.id.home).performClick();
        shows(range(20));
        TestEnv.waitFor(() -> MainActivity.categoryLayout.getChildCount() == 6);
        tapCategory(1);
        shows("2 8 14 20 26 32 38 44");
        MainActivity.activity.findViewById(R.id.support).performClick();
        TestEnv.idle(1000);
        Contacts c = Robolectric.buildActivity(Contacts.class, shadowOf(MainActivity.activity).getNextStartedActivity()).setup().get();
        // Contacts still opens, and with support info missing its social list is empty.
        assertEquals(0, ((LinearLayout) c.findViewById(R.id.listSocial)).getChildCount());   // opens, without the links
    }

    @Test public void emptyListReplySaysItFailed() throws Exception {
        // This server answers every path with 200 and no body (length -1); the app treats that
        // empty reply as a failure and keeps the list it had.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        ApiConfig.baseUrl = "http://127.0.0.1:" + empty.getAddress().getPort();
        ArrayList<ChannelItem> shownBefore = MainActivity.channels;
        tapCategory(1);
        TestEnv.waitFor(() -> "Ошибка связи с сервером".equals(text(shown(R.id.text), R.id.text)));
        assertSame(shownBefore, MainActivity.channels);
        empty.stop(0);
    }

    @Test public void backAsksThenSendsTheAppToBackground() {
        // Cancel closes the question and leaves the task in front; OK moves the task to the back.
        a.onBackPressed();
        Dialog ask = shown(R.id.cancel);
        assertEquals("Закрыть приложение?", text(ask, R.id.text));
        ask.findViewById(R.id.cancel).performClick();
        TestEnv.idle(1000);
        assertFalse(ask.isShowing());
        assertFalse(shadowOf(a).isTaskMovedToBack());
        a.onBackPressed();
        shown(R.id.cancel).findViewById(R.id.ok).performClick();
        assertTrue(shadowOf(a).isTaskMovedToBack());
    }

    /**
     * Returns the started screen's class name without its package plus its "id" extra; for
     * example, "a.b.Contacts" with no extra gives "Contacts null".
     */
    private String opens(View v) {
        v.performClick();
        TestEnv.idle(1500);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getClassName().replaceAll(".*[.]", "") + " " + i.getStringExtra("id");
    }

    @Test public void rowTapAndMenuButtonsOpenTheirScreens() {
        assertEquals("Channel 1", opens(MainActivity.gridView.getChildAt(0).findViewById(R.id.parent)));
        // Account opens LogIn while no profile is held, and Account once userProfile is set.
        assertEquals("LogIn null", opens(a.findViewById(R.id.account)));
        MainActivity.userProfile = new UserProfile();
        assertEquals("Account null", opens(a.findViewById(R.id.account)));
        assertEquals("Settings null", opens(a.findViewById(R.id.settingsLayout)));
        assertEquals("Contacts null", opens(a.findViewById(R.id.support)));
    }

    /** Row 1 is a row the adapter picks for an ad, row 0 is not. */
    private String adInRow1AfterReload() {
        // The old list is remembered so the wait notices when Home's reload has replaced it; after
        // that, row 0 must have no ad, and row 1's headline text (or null) is returned.
        ArrayList<ChannelItem> old = MainActivity.channels;
        a.findViewById(R.id.home).performClick();
        TestEnv.waitFor(() -> MainActivity.channels != old);
        TestEnv.idle(1000);
        assertNull(MainActivity.gridView.getChildAt(0).findViewById(R.id.ad_headline));
        TextView ad = MainActivity.gridView.getChildAt(1).findViewById(R.id.ad_headline);
        return ad == null ? null : ad.getText().toString();
    }

    @Test public void nativeAdsInPickedRowsOnlyWhenOnAndNotPro() {
        // An ad shows by default; none shows with showNativeListAds off, and none for an adFree
        // profile.
        assertEquals("Реклама", adInRow1AfterReload());
        MainActivity.supportInfo.showNativeListAds = false;
        assertNull(adInRow1AfterReload());
        MainActivity.supportInfo.showNativeListAds = true;
        MainActivity.userProfile = new UserProfile();
        MainActivity.userProfile.adFree = true;
        assertNull(adInRow1AfterReload());
    }

    /** Scrolls down to the end and back up, half a screen at a time, so rows are built again from reused views. */
    @Test public void nativeAdStaysWithItsRowWhenRowsAreReused() {
        // Half the grid's height per step, 20 steps down and then 20 back up. After each step,
        // every visible child is mapped to its position as first visible position plus child
        // index, and only position 1 may hold an ad headline.
        GridView g = MainActivity.gridView;
        for (int step : new int[]{g.getHeight() / 2, -g.getHeight() / 2}) {
            for (int n = 0; n < 20; n++) {
                g.scrollListBy(step);
                TestEnv.idle(2000);
                for (int i = 0; i < g.getChildCount(); i++) {
                    int position = g.getFirstVisiblePosition() + i;
                    assertEquals("row " + position, position == 1, g.getChildAt(i).findViewById(R.id.ad_headline) != null);
                }
            }
        }
    }
}
