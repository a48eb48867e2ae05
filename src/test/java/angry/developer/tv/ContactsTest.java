/*
 * Drives the Contacts screen through Robolectric against a TvServer started fresh for each test.
 * Each test opens Contacts from the main screen's support button and then checks one of these: the
 * about text and the kind of intent each link row starts, the form's refusals, the feedback line
 * the server records, or the failure path after the server is stopped. State shared with the app
 * lives in TestEnv's statics and the "user" preferences; setUp resets them, and tearDown stops the
 * server and dismisses any loading dialog left up.
 */
package angry.developer.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import angry.developer.tv.activitys.Contacts;
import angry.developer.tv.builder.ContactIntentLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import online.tv.app.R;
import tvserver.TvServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Kept so a test can read the messages the server recorded in server.feedback, or stop the
     * server partway through.
     */
    TvServer server;

    @Before public void setUp() { server = TestEnv.start(); }
    @After public void tearDown() { TestEnv.stop(); }

    /**
     * Under Robolectric the click only records the intent, so the test builds Contacts itself from
     * getNextStartedActivity. The first idle lets the click's delayed callbacks run before that
     * intent is read, and the second lets the new screen's delayed work run before its views are
     * checked.
     */
    private Contacts openContacts() {
        MainActivity main = TestEnv.startMain();
        main.findViewById(R.id.support).performClick();
        TestEnv.idle(1000);
        Contacts c = Robolectric.buildActivity(Contacts.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestEnv.idle(3500);
        return c;
    }

    /**
     * Returns null when the latest dialog is closed or has no R.id.text view, such as a loading
     * dialog, so that case never equals an expected message.
     */
    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView text = d.isShowing() ? d.findViewById(R.id.text) : null;
        return text == null ? null : text.getText().toString();
    }

    /**
     * Only fills both fields and taps send; each caller checks the outcome.
     */
    private void send(Contacts c, String theme, String text) {
        ((EditText) c.findViewById(R.id.theme)).setText(theme);
        ((EditText) c.findViewById(R.id.description)).setText(text);
        c.findViewById(R.id.sendBack).performClick();
    }

    @Test public void aboutAndEachLinkOpensAsItsKind() {
        Contacts c = openContacts();
        assertTrue(((TextView) c.findViewById(R.id.descriptionAbout)).getText().toString().startsWith("ANGRY TV: онлайн"));
        // Rows are checked by index: social row 1, then contact rows 0, 1 and 2.
        LinearLayout social = c.findViewById(R.id.listSocial), contacts = c.findViewById(R.id.listContacts);
        assertEquals(3, social.getChildCount());
        assertEquals(3, contacts.getChildCount());
        social.getChildAt(1).performClick();
        Intent vk = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vk.getAction());
        assertEquals("https://angrytv.example.org/vk", vk.getDataString());
        contacts.getChildAt(0).performClick();
        // The e-mail row is wrapped in a chooser, so the SENDTO intent has to be read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // getSchemeSpecificPart drops the URI scheme, so only the address itself is compared, and
        // the same holds for the dial number below.
        assertEquals("support@angrytv.example.org", mail.getData().getSchemeSpecificPart());
        contacts.getChildAt(1).performClick();
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+7 495 000-00-00", dial.getData().getSchemeSpecificPart());
        contacts.getChildAt(2).performClick();
        assertEquals("https://angrytv.example.org", shadowOf(c).getNextStartedActivity().getDataString());
    }

    /**
     * The launcher is given the application context, so anything it started would be queued on the
     * application; an empty queue shows that text which is no address opens nothing.
     */
    @Test public void textThatIsNoAddressOpensNothing() {
        new ContactIntentLauncher(RuntimeEnvironment.getApplication(), "пишите нам");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The refusals come in order: an empty theme first, then a description of spaces only, which
     * counts as empty. An empty feedback list proves that neither refusal sent a request.
     */
    @Test public void filledFormIsSentClearedAndAnswered() {
        Contacts c = openContacts();
        send(c, "", "Не работает канал");
        assertEquals(c.getString(R.string.set_theme), shownMessage());
        send(c, "Канал", "   ");
        assertEquals(c.getString(R.string.set_description), shownMessage());
        assertTrue(server.feedback.isEmpty());
        send(c, "Канал", "Не работает канал");
        // Both fields are already cleared right after the tap, before the server's reply is
        // awaited below.
        assertEquals("", ((EditText) c.findViewById(R.id.theme)).getText().toString());
        assertEquals("", ((EditText) c.findViewById(R.id.description)).getText().toString());
        TestEnv.waitFor(() -> "Спасибо! Ваше сообщение отправлено".equals(shownMessage()));
        // An unsigned sender is recorded under the generic unauthorised-user name, in the line
        // form "from <who>, theme «…»: <text>".
        assertEquals(List.of("from Неавторизованный пользователь, theme «Канал»: Не работает канал"), server.feedback);
    }

    @Test public void signedInFeedbackNamesTheUser() {
        // A "json" profile in the "user" preferences, written before the main screen starts, makes
        // the app treat the user as signed in, so the recorded line names the stored e-mail.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("json", "{\"id\":\"1001\",\"email\":\"anna@example.com\",\"chekedEmail\":true}").commit();
        send(openContacts(), "Вопрос", "Когда будет 4K?");
        TestEnv.waitFor(() -> !server.feedback.isEmpty());
        assertEquals("from anna@example.com, theme «Вопрос»: Когда будет 4K?", server.feedback.get(0));
    }

    @Test public void failedSendSaysSoAndGivesTheTextBack() {
        Contacts c = openContacts();
        // The server is stopped after the screen has opened, so only the send fails; the error
        // message shows, and both fields get back what was typed.
        server.stop();
        send(c, "Канал", "Не работает канал");
        TestEnv.waitFor(() -> c.getString(R.string.error).equals(shownMessage()));
        assertTrue(server.feedback.isEmpty());
        assertEquals("Канал", ((EditText) c.findViewById(R.id.theme)).getText().toString());
        assertEquals("Не работает канал", ((EditText) c.findViewById(R.id.description)).getText().toString());
    }
}
