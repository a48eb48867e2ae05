/*
 * Covers the account flows reached from the main screen's Account button, run through Robolectric
 * against TvServer: sign-in, password restore, registration, the e-mail check dialog, the Account
 * screen with sign-out, and the profile refresh at start. A signed-in user shows up as a "json"
 * profile in the "user" preferences and in MainActivity.userProfile; tests seed the first and
 * check both. Each screen is built from the intent the previous one recorded, and server results
 * arrive through the main looper, so outcomes are awaited with waitFor.
 */
package angry.developer.tv.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import angry.developer.tv.MainActivity;
import angry.developer.tv.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import online.tv.app.R;

/** Sign-in, restore, registration, e-mail check, account and session refresh, reached from the Account button. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Stored profile of user 1002 with an unchecked e-mail and an outdated subscription name, so a
     * start refreshes it and the check dialog opens.
     */
    static final String BORIS = "{\"id\":\"1002\",\"email\":\"boris@example.com\",\"subscibe\":{\"name\":\"old\"}}";
    /**
     * Stored profile of user 1001, whose refreshed profile shows the e-mail as checked.
     */
    static final String ANNA = "{\"id\":\"1001\",\"email\":\"anna@example.com\"}";

    @Before public void up() { TestEnv.start(); }
    @After public void down() { TestEnv.stop(); }

    private static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0); }

    /** Starts the app with the stored profile (or none) and taps its Account button. */
    private static <T extends Activity> T account(String stored, Class<T> screen) {
        // With null nothing is written, and the preferences stay as TestEnv.start cleared them, so
        // the app starts signed out.
        if (stored != null) prefs().edit().putString("json", stored).commit();
        MainActivity main = TestEnv.startMain();
        main.findViewById(R.id.account).performClick();
        TestEnv.idle(1000);
        return next(main, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Fails if the last click started any other screen than the one expected.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Registration registration() {
        LogIn login = account(null, LogIn.class);
        login.findViewById(R.id.registr).performClick();
        TestEnv.idle(1500);
        // LogIn finishes itself when it hands over to registration.
        assertTrue(login.isFinishing());
        return next(login, Registration.class);
    }

    private static View find(Object where, int id) {
        // Anything that is not an Activity is cast to Dialog.
        return where instanceof Activity ? ((Activity) where).findViewById(id) : ((Dialog) where).findViewById(id);
    }

    private static void type(Object where, int id, String text) { ((TextView) find(where, id)).setText(text); }

    private static void tap(Object where, int id) { find(where, id).performClick(); }

    /** The text of the latest dialog while it shows (null for a loading dialog). */
    private static String shown() {
        // Returns null when there is no dialog, when it is dismissed, or when it has no text view.
        Dialog d = ShadowDialog.getLatestDialog();
        View t = d == null || !d.isShowing() ? null : d.findViewById(R.id.text);
        return t instanceof TextView ? ((TextView) t).getText().toString() : null;
    }

    /** Taps and returns the message of the one dialog that opened (a request would open a loading dialog too). */
    private static String refusal(Object where, int id) {
        // Counts the shown dialogs before and after the tap and expects exactly one more; for
        // example, 3 before must become 4.
        int before = ShadowDialog.getShownDialogs().size();
        tap(where, id);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        return shown();
    }

    private static Dialog checkDialog() {
        // Returns the first showing dialog with a generate button, or null when none shows.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.generate) != null) return d;
        return null;
    }

    private static void signIn(LogIn login, String email, String password) {
        type(login, R.id.login, email);
        type(login, R.id.password, password);
        tap(login, R.id.logIn);
        // Waits for the profile, then idles so any dialog opened after sign-in is up.
        TestEnv.waitFor(() -> MainActivity.userProfile != null);
        TestEnv.idle(1000);
    }

    @Test public void logInSignsInStoresClosesAndAsksForEmailCheck() {
        LogIn login = account(null, LogIn.class);
        signIn(login, "boris@example.com", "boris123");
        // The profile is stored with its id, LogIn closes, and the check dialog opens because this
        // e-mail is unchecked.
        assertTrue(prefs().getString("json", "").contains("\"id\":\"1002\""));
        assertTrue(login.isFinishing());
        assertNotNull(checkDialog());
    }

    @Test public void logInOfCheckedUserAsksNoEmailCheck() {
        signIn(account(null, LogIn.class), "anna@example.com", "anna123");
        // The 1001 user's e-mail is already checked, so no check dialog opens.
        assertNull(checkDialog());
    }

    @Test public void logInRefusesEmptyFieldsWrongPasswordAndMalformedRestoreAddress() {
        LogIn login = account(null, LogIn.class);
        // Refusals come in order, each without a request: e-mail first, then password.
        assertEquals("Введите e-mail", refusal(login, R.id.logIn));
        type(login, R.id.login, "boris@example.com");
        assertEquals("Введите пароль", refusal(login, R.id.logIn));
        type(login, R.id.password, "boris");
        // A wrong password does reach the server; the user stays signed out and LogIn stays open.
        tap(login, R.id.logIn);
        TestEnv.waitFor(() -> "Неверный e-mail или пароль".equals(shown()));
        assertNull(MainActivity.userProfile);
        assertFalse(login.isFinishing());
        tap(login, R.id.restore);
        Dialog restore = ShadowDialog.getLatestDialog();
        // An address without a domain suffix is refused before any request, and the restore dialog
        // stays up.
        type(restore, R.id.text, "anna@example");
        assertEquals("Введите правильный e-mail", refusal(restore, R.id.ok));
        assertTrue(restore.isShowing());
    }

    @Test public void restoreSendsAddressAndShowsServerReply() {
        LogIn login = account(null, LogIn.class);
        tap(login, R.id.restore);
        Dialog restore = ShadowDialog.getLatestDialog();
        // The address is typed with a leading space and capitals, and the reply names it trimmed
        // and in lower case; the restore dialog closes.
        type(restore, R.id.text, " Anna@Example.com");
        tap(restore, R.id.ok);
        TestEnv.waitFor(() -> "Новый пароль отправлен на anna@example.com".equals(shown()));
        assertFalse(restore.isShowing());
    }

    @Test public void registrationRefusesEmptyFieldsAndTakenEmail() {
        Registration reg = registration();
        assertEquals("Введите e-mail", refusal(reg, R.id.registr));
        type(reg, R.id.email, "new@example.com");
        assertEquals("Придумайте пароль", refusal(reg, R.id.registr));
        // The taken address is typed in another case and is still refused by the server.
        type(reg, R.id.email, "Anna@example.com");
        type(reg, R.id.password, "secret");
        tap(reg, R.id.registr);
        TestEnv.waitFor(() -> "Этот e-mail уже зарегистрирован".equals(shown()));
        assertNull(MainActivity.userProfile);
        // With the server down, the generic error string shows and no profile is set.
        TestEnv.stop();                      // no network: the failure is said
        type(reg, R.id.email, "new@example.com");
        tap(reg, R.id.registr);
        TestEnv.waitFor(() -> reg.getString(R.string.error).equals(shown()));
        assertNull(MainActivity.userProfile);
    }

    @Test public void registrationWithRememberMeSignsInStoresAndAsksForEmailCheck() {
        Registration reg = registration();
        type(reg, R.id.email, "new@example.com");
        type(reg, R.id.password, "secret");
        // With remember-me on, the new profile is both set and stored, registration finishes, and
        // the check dialog opens.
        tap(reg, R.id.remeberMe);
        tap(reg, R.id.registr);
        TestEnv.waitFor(() -> MainActivity.userProfile != null);
        TestEnv.idle(1000);
        assertEquals("new@example.com", MainActivity.userProfile.email);
        assertTrue(prefs().getString("json", "").contains("new@example.com"));
        assertTrue(reg.isFinishing());
        assertNotNull(checkDialog());
    }

    @Test public void registrationWithoutRememberMeStoresNothing() {
        Registration reg = registration();
        type(reg, R.id.email, "new@example.com");
        type(reg, R.id.password, "secret");
        tap(reg, R.id.registr);
        TestEnv.waitFor(() -> MainActivity.userProfile != null);
        // Without remember-me, the profile exists only in memory.
        assertNull(prefs().getString("json", null));
    }

    /** From the Account screen, tapping the unchecked e-mail: the check dialog. */
    private static Dialog checkFromAccount() {
        // Taps the unchecked e-mail on Account for user 1002, then asks for a code; the wait lasts
        // until the server holds a code for that id.
        tap(account(BORIS, Account.class), R.id.email);
        Dialog check = ShadowDialog.getLatestDialog();
        tap(check, R.id.generate);
        TestEnv.waitFor(() -> TestEnv.server.checkCode("1002") != null);
        return check;
    }

    @Test public void checkDialogSendsCodeAndRightCodeChecksEmail() {
        Dialog check = checkFromAccount();
        // The code is typed with a leading space and in lower case and is still accepted; the
        // dialog closes and the stored profile records the check.
        type(check, R.id.text, " " + TestEnv.server.checkCode("1002").toLowerCase());
        tap(check, R.id.ok);
        TestEnv.waitFor(() -> MainActivity.userProfile.emailChecked);
        TestEnv.idle(1000);
        assertFalse(check.isShowing());
        assertTrue(prefs().getString("json", "").contains("\"chekedEmail\":true"));
    }

    @Test public void checkDialogShowsServerRefusalOfWrongCode() {
        Dialog check = checkFromAccount();
        // The server refuses a wrong code; the dialog stays up and the e-mail stays unchecked.
        type(check, R.id.text, "WRONG1");
        tap(check, R.id.ok);
        TestEnv.waitFor(() -> "Неверный код подтверждения".equals(shown()));
        assertTrue(check.isShowing());
        assertFalse(MainActivity.userProfile.emailChecked);
    }

    @Test public void accountShowsProfileAndExitAsksThenSignsOut() {
        Account acc = account(ANNA, Account.class);
        // Extra idle so the refreshed profile has filled the fields.
        TestEnv.idle(3000);
        String[] expected = {"anna@example.com", "Вы не в чёрном списке", "Бесплатная подписка", "2026-03-01", "Все открытые каналы, с рекламой"};
        int[] ids = {R.id.email, R.id.blacklist, R.id.subscibeName, R.id.subscibeDate, R.id.subscibeDesciption};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], ((TextView) acc.findViewById(ids[i])).getText().toString());
        assertNotNull(((ImageView) acc.findViewById(R.id.subscibeIcon)).getDrawable());
        Dialog before = ShadowDialog.getLatestDialog();
        // This e-mail is checked, so tapping it opens no dialog.
        tap(acc, R.id.email);
        assertSame(before, ShadowDialog.getLatestDialog());
        android.view.ViewGroup list = (android.view.ViewGroup) acc.findViewById(R.id.setPay).getParent();
        // Sign-out is the last child of the list that holds setPay; confirming it clears the
        // profile from memory and from the preferences, and Account finishes.
        list.getChildAt(list.getChildCount() - 1).performClick(); // Выйти
        assertEquals("Выйти из аккаунта?", shown());
        assertNotNull(MainActivity.userProfile);
        tap(ShadowDialog.getLatestDialog(), R.id.ok);
        assertNull(MainActivity.userProfile);
        assertNull(prefs().getString("json", null));
        assertTrue(acc.isFinishing());
    }

    @Test public void startRefreshesStoredProfile() {
        // At start the stored profile is replaced by the server's newer one and written back; the
        // check dialog still opens because the e-mail is unchecked.
        prefs().edit().putString("json", BORIS).commit();
        TestEnv.startMain();
        TestEnv.waitFor(() -> "Бесплатная подписка".equals(MainActivity.userProfile.subscription.name));
        assertTrue(prefs().getString("json", "").contains("Бесплатная подписка"));
        assertNotNull(checkDialog());
    }

    @Test public void refusedRefreshSignsOut() {
        // This stored e-mail does not match user 1001's on the server, so the refresh is refused:
        // the user is signed out in memory and on the device.
        prefs().edit().putString("json", "{\"id\":\"1001\",\"email\":\"old@example.com\"}").commit();
        TestEnv.startMain();
        TestEnv.waitFor(() -> MainActivity.userProfile == null);
        assertNull(prefs().getString("json", null));
        boolean told = false;
        // Looks through every shown dialog, not just the latest, for the session-expired message.
        for (Dialog d : ShadowDialog.getShownDialogs())
            told |= d.isShowing() && d.findViewById(R.id.text) instanceof TextView
                    && "Сессия устарела, войдите снова".equals(((TextView) d.findViewById(R.id.text)).getText().toString());
        assertTrue(told);
    }
}
