/*
 * Robolectric tests that open the Channel screen for a channel id and drive its buttons: details,
 * playback, quality and size, comments, sign-in checks, rating, error reports, favourites,
 * sharing, the programme dialog and full screen. Each test starts TestEnv and MainActivity, opens
 * Channel from an intent carrying the id, and waits for its player helper before asserting.
 * Sign-in and settings are static fields on MainActivity, which tests set before opening a
 * channel.
 */
package angry.developer.tv.activitys;

import static angry.developer.tv.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import angry.developer.tv.MainActivity;
import angry.developer.tv.TestEnv;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.storage.FavoritesStorage;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import online.tv.app.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private MainActivity main;

    @Before public void setUp() { TestEnv.start(); main = startMain(); }
    @After public void tearDown() { TestEnv.stop(); }

    /**
     * Sets the static profile that Channel checks before posting a comment or a rating; without it
     * those actions show need_auth or rate_only_auth.
     */
    private static void signIn() {
        MainActivity.userProfile = new UserProfile();
        MainActivity.userProfile.id = "1001";
    }

    /**
     * setup() runs create, start and resume; waiting for playerHelper and then idling 3000 ms lets
     * the channel's asynchronous loading settle before any assertion.
     */
    private Channel open(Intent intent) {
        Channel c = Robolectric.buildActivity(Channel.class, intent).setup().get();
        waitFor(() -> c.playerHelper != null);
        idle(3000);
        return c;
    }

    private Channel open(String id) { return open(new Intent(main, Channel.class).putExtra("id", id)); }

    /**
     * Resource id the drawable was created from, read through its Robolectric shadow, so icon
     * states such as ic_play and ic_pause can be told apart.
     */
    private static int res(ImageView v) { return shadowOf(v.getDrawable()).getCreatedFromResId(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static int stars(Channel c) {
        int n = 0;
        for (View s : new View[]{c.star1, c.star2, c.star3, c.star4, c.star5}) if (s.getVisibility() == View.VISIBLE) n++;
        return n;
    }

    /**
     * Null unless the latest dialog is showing and has R.id.text, so waiting on it waits for a
     * message dialog rather than any dialog.
     */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() || d.findViewById(R.id.text) == null ? null : text(d.getWindow().getDecorView(), R.id.text);
    }

    private static void play(Channel c) {
        c.playPauseButton.performClick();
        waitFor(() -> res(c.playPauseButton) == R.drawable.ic_pause);
    }

    @Test
    public void loadsTheTappedChannel() {
        // Opens Channel with the intent MainActivity actually started from the second grid entry,
        // so the id it passes is tested too.
        MainActivity.gridView.getChildAt(1).findViewById(R.id.parent).performClick();
        idle(1000);
        Channel c = open(shadowOf(main).getNextStartedActivity());
        assertEquals("СПОРТ АРЕНА Спорт Россия Работает Прямые трансляции главных матчей.", c.channelName.getText() + " "
                + c.categoryName.getText() + " " + c.countryName.getText() + " " + c.statusName.getText() + " " + c.description.getText());
        waitFor(() -> c.statusIcon.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertEquals(4, stars(c));
        assertEquals(View.VISIBLE, c.programButton.getVisibility());
        assertEquals("Реклама", text(c.nativeAdContainer, R.id.ad_headline));
    }

    @Test
    public void playAndPause() {
        Channel c = open("1");
        play(c);
        c.playPauseButton.performClick();
        assertEquals(R.drawable.ic_play, res(c.playPauseButton));
        c.playPauseButton.performClick();
        assertEquals(R.drawable.ic_pause, res(c.playPauseButton));
    }

    @Test
    public void unreachableStreamShowsTheError() {
        // Channel 13's stream cannot be reached; only the start of the message is fixed, so more
        // detail may follow arriv_error.
        Channel c = open("13");
        c.playPauseButton.performClick();
        waitFor(() -> message() != null);
        assertTrue(message().startsWith(c.getString(R.string.arriv_error)));
    }

    @Test
    public void qualityAndSizeWrapAndAreSavedForTheNextChannel() {
        // Quality wraps after 3 and size after 4: one click each turns quality 3 into 0, shown as
        // ic_480p, and size 3 into 4, both saved as JSON under settings; opening channel 2 then
        // shows ic_zoom, so size 4 carries over.
        MainActivity.appSettings.quality = 3;
        MainActivity.appSettings.screenSize = 3;
        Channel c = open("1");
        c.qualityButton.performClick();
        c.sizeButton.performClick();
        assertEquals(R.drawable.ic_480p, res(c.qualityIcon));
        assertEquals("{\"playerQuality\":0,\"playerScreenSize\":4}", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("settings", null));
        assertEquals(R.drawable.ic_zoom, res(open("2").screenSizeIcon));
    }

    @Test
    public void commentsPageOnWhileAPageIsFull() {
        Channel c = open("1");
        // The first click loads a full page of 10, so the button stays; the second adds only 2,
        // making 12, so it hides, and index 11 is the last comment loaded.
        c.showCommentsButton.performClick();
        waitFor(() -> c.commentList.getChildCount() == 10);
        assertEquals(View.VISIBLE, c.showCommentsButton.getVisibility());
        c.showCommentsButton.performClick();
        waitFor(() -> c.commentList.getChildCount() == 12);
        assertEquals(View.GONE, c.showCommentsButton.getVisibility());
        assertEquals("Отличный канал!", text(c.commentList.getChildAt(11), R.id.comment));
    }

    @Test
    public void sendCommentSkipsBlankTextThenReloadsTheList() {
        signIn();
        Channel c = open("2");
        c.showCommentsButton.performClick();
        waitFor(() -> c.commentList.getChildCount() == 3);
        // Blank text must open no dialog: the latest dialog has to stay the very same object.
        Dialog before = ShadowDialog.getLatestDialog();
        c.commentInput.setText("   ");
        c.SendComment(c.commentInput);
        assertSame(before, ShadowDialog.getLatestDialog());
        c.commentInput.setText("Новый");
        c.SendComment(c.commentInput);
        // A real send reloads the list from 3 to 4 entries, with the new comment first.
        waitFor(() -> c.commentList.getChildCount() == 4);
        assertEquals("Новый", text(c.commentList.getChildAt(0), R.id.comment));
    }

    @Test
    public void signedOutMayNotCommentOrRate() {
        // No signIn here, so both actions are refused, and the refused send also clears the input.
        Channel c = open("2");
        c.commentInput.setText("Привет");
        c.SendComment(c.commentInput);
        assertEquals(c.getString(R.string.need_auth), message());
        assertEquals("", c.commentInput.getText().toString());
        c.Like(null);
        assertEquals(c.getString(R.string.rate_only_auth), message());
    }

    @Test
    public void rateSendsThePickedStars() {
        signIn();
        Channel c = open("6");
        // Counted before Like so that exactly one interstitial can be tied to submitting the
        // rating.
        int shown = InterstitialAd.shownCount;
        c.Like(null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.star4).performClick();
        idle(1000);
        d.findViewById(R.id.ok).performClick();
        idle(1000);
        assertFalse(d.isShowing());
        assertEquals(shown + 1, InterstitialAd.shownCount);
        // Reopening channel 6 shows 4 stars, so the picked rating was stored.
        assertEquals(4, stars(open("6")));
    }

    private static void report(Channel c, String text) {
        c.errorIcon.performClick();
        idle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.text)).setText(text);
        d.findViewById(R.id.ok).performClick();
        idle(1000);
        assertFalse(d.isShowing());
    }

    @Test
    public void errorReportSendsOnlyTextLongerThanTen() {
        Channel c = open("1");
        int shown = InterstitialAd.shownCount;
        // "ten chars!" is exactly ten characters and is not sent, while the second text has 19 and
        // is; both reports still show an interstitial, hence shown + 2.
        report(c, "ten chars!");
        report(c, "Нет звука на канале");
        waitFor(() -> !server.reports.isEmpty());
        assertEquals("[channel 1 «Новости 24» from guest: Нет звука на канале]", server.reports.toString());
        assertEquals(shown + 2, InterstitialAd.shownCount);
    }

    @Test
    public void favouriteToggles() {
        Channel c = open("1");
        // The first click stores channel 1 as the only favourite and shows ic_remove_favorite; the
        // second empties the list again.
        c.favoriteIcon.performClick();
        assertEquals("1", FavoritesStorage.loadFavorites().get(0).id);
        assertEquals(R.drawable.ic_remove_favorite, res(c.favoriteIcon));
        c.favoriteIcon.performClick();
        assertTrue(FavoritesStorage.loadFavorites().isEmpty());
        assertEquals(R.drawable.ic_add_favorite, res(c.favoriteIcon));
    }

    @Test
    public void shareOffersImageAndName() {
        Channel c = open("1");
        c.shareButton.performClick();
        // Sharing goes through a chooser whose wrapped send intent carries an image stream and the
        // text ANGRY TV, a newline and the channel name.
        Intent chooser = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("ANGRY TV\nНовости 24", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void programmeOpensThePageOrSaysThereIsNone() {
        // Channel 2 has a programme, so its dialog shows the name and loads server.url() +
        // "/prog/2.html"; channel 10 has none, so its button is hidden and calling TVProgramm
        // directly shows no_tv_program.
        Channel c = open("2");
        c.programButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Спорт Арена", text(d.getWindow().getDecorView(), R.id.name));
        assertEquals(server.url() + "/prog/2.html", shadowOf((WebView) d.findViewById(R.id.webVew)).getLastLoadedUrl());
        Channel none = open("10");
        assertEquals(View.GONE, none.programButton.getVisibility());
        none.TVProgramm(null);
        assertEquals(c.getString(R.string.no_tv_program), message());
    }

    @Test
    public void fullScreenPausesAndOpensPlayer() {
        Channel c = open("1");
        play(c);
        c.fullScreenButton.performClick();
        // After 1500 ms the Player is started with the same id, and Channel's own button is back
        // to ic_play, so it paused.
        idle(1500);
        Intent intent = shadowOf(c).getNextStartedActivity();
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals(R.drawable.ic_play, res(c.playPauseButton));
    }
}
