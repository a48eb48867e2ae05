/*
 * Builds the support screen from MainActivity.supportInfo.data and sends feedback to the server.
 * showContent inflates one item for each social link and each contact item, and a tap on an item
 * opens its link through ContactIntentLauncher; then the views fade in. SendBack checks the theme
 * and description, clears the inputs and starts SendBackTask. The task shows a LoadingDialog when
 * it is built, POSTs off the main thread, and in onPostExecute either shows the server's reply and
 * rebuilds the content, or puts the typed text back and shows an error.
 */
package angry.developer.tv.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.ContactIntentLauncher;
import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.builder.ImageLoader;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.model.detail.ContactItem;
import angry.developer.tv.model.detail.SocialLink;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import online.tv.app.R;

/**
 * Support screen with the about text, social and contact links, and a feedback form. It reads
 * MainActivity.supportInfo.data, which is null when the support request failed.
 */
public class Contacts extends AppCompatActivity {
    TextView nameView, backView, aboutView, aboutDescView, socialView, contactsView;
    EditText themeInput, descriptionInput;
    Button sendButton;
    ImageView iconView;
    LinearLayout socialList, contactsList;
    Context context;

    @SuppressLint({"InflateParams", "WrongConstant"})
    private void showContent() {
        // With null data nothing is added and no view is faded, so both lists stay empty.
        if (MainActivity.supportInfo.data == null) {
            return;
        }
        new HtmlTextSetter(aboutDescView, MainActivity.supportInfo.data.about);
        // justify the about text where the platform supports it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            aboutDescView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // add social
        socialList.removeAllViews();
        for (SocialLink link : MainActivity.supportInfo.data.socialLinks) {
            // Inflating with a null parent means the item root's own layout params are not
            // applied; addView gives it the list's default params.
            View item = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            ImageView itemIcon = item.findViewById(R.id.icon);
            new ImageLoader(itemIcon, link.icon);
            // The lambda captures this pass's link, so each item opens its own address and not the
            // last one in the loop.
            item.setOnClickListener(v -> openSocialLink(link, v));
            socialList.addView(item);
            item.animate().alpha(1).setDuration(1000);
        }
        // add contacts
        contactsList.removeAllViews();
        for (ContactItem contact : MainActivity.supportInfo.data.contactItems) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            ImageView itemIcon = item.findViewById(R.id.icon);
            new ImageLoader(itemIcon, contact.icon);
            item.setOnClickListener(v -> openContactItem(contact, v));
            contactsList.addView(item);
            item.animate().alpha(1).setDuration(1000);
        }
        // animate views
        nameView.animate().alpha(1).setDuration(1000);
        iconView.animate().alpha(1).setDuration(1200);
        aboutView.animate().alpha(1).setDuration(1400);
        aboutDescView.animate().alpha(1).setDuration(1600);
        socialView.animate().alpha(1).setDuration(1800);
        socialList.animate().alpha(1).setDuration(2000);
        contactsView.animate().alpha(1).setDuration(2200);
        contactsList.animate().alpha(1).setDuration(2400);
        backView.animate().alpha(1).setDuration(2600);
        themeInput.animate().alpha(1).setDuration(2800);
        descriptionInput.animate().alpha(1).setDuration(3000);
        sendButton.animate().alpha(1).setDuration(3200);
    }

    private void bindViews() {
        iconView = findViewById(R.id.icon);
        aboutView = findViewById(R.id.textAboutUs);
        socialView = findViewById(R.id.textSocial);
        contactsView = findViewById(R.id.textContacts);
        aboutDescView = findViewById(R.id.descriptionAbout);
        nameView = findViewById(R.id.name);
        themeInput = findViewById(R.id.theme);
        descriptionInput = findViewById(R.id.description);
        backView = findViewById(R.id.textBackContact);
        sendButton = findViewById(R.id.sendBack);
        socialList = findViewById(R.id.listSocial);
        contactsList = findViewById(R.id.listContacts);
    }

    /**
     * Hands the link's address to ContactIntentLauncher, which gets the activity context to start
     * from; the clicked view is not used.
     */
    private void openSocialLink(SocialLink link, View v) {
        new ContactIntentLauncher(context, link.link);
    }

    private void openContactItem(ContactItem contact, View v) {
        new ContactIntentLauncher(context, contact.link);
    }

    public void Home(View v) {
        onBackPressed();
    }

    /**
     * Both fields are trimmed, so a theme of only spaces becomes "" and shows the set_theme
     * message, and no request is sent.
     */
    public void SendBack(View v) {
        String theme = themeInput.getText().toString().trim();
        if (theme.isEmpty()) {
            new MessageDialog(context, getString(R.string.set_theme));
            return;
        }
        String description = descriptionInput.getText().toString().trim();
        if (description.isEmpty()) {
            new MessageDialog(context, getString(R.string.set_description));
            return;
        }
        // The inputs are cleared before the request runs. If the send fails, the typed text is
        // put back.
        themeInput.setText("");
        descriptionInput.setText("");
        // execute gets no arguments; the task reads the theme and description from its own fields.
        new SendBackTask(theme, description).execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        this.context = this;
        bindViews();
        showContent();
    }

    @SuppressLint("StaticFieldLeak")
    class SendBackTask extends AsyncTask<String, Integer, Connection.Response> {
        String theme, description;

        SendBackTask(String theme, String description) {
            // The loading dialog appears on the UI thread as soon as the task is built, before
            // execute starts the background work.
            new LoadingDialog(context, "");
            this.theme = theme;
            this.description = description;
        }

        @Override
        protected Connection.Response doInBackground(String... s) {
            try {
                // The address is the configured base URL and tvPath joined with the fixed support
                // path.
                String url = ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/SUPPORT/BACKCONTACT/";
                Connection request = Jsoup.connect(url);
                request.method(Connection.Method.POST);
                request.header("Accept-Language", "*");
                // The theme goes in a header and the description as the POST body.
                request.header("theme", theme);
                // Sends the profile id when someone is logged in, otherwise a fixed Russian text
                // as the user value.
                request.header("user", MainActivity.userProfile != null ? MainActivity.userProfile.id : "Неавторизованный пользователь");
                request.requestBody(description);
                request.userAgent(ApiConfig.getDeviceUserAgent());
                // Any exception during the request gives null, and onPostExecute says so.
                return request.execute();
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Connection.Response response) {
            // ignoreHttpErrors is not set, so Jsoup throws on a non-2xx status and that case also
            // arrives here as null.
            if (response != null) {
                new MessageDialog(context, response.body());
                // Rebuilds the lists and repeats the fade-in; removeAllViews in showContent keeps
                // the items from piling up.
                showContent();
            } else {
                // Puts back the text the user typed, since SendBack cleared both fields before
                // sending.
                themeInput.setText(theme);
                descriptionInput.setText(description);
                new MessageDialog(context, getString(R.string.error));
            }
            // Runs on both branches, so the loading dialog from the constructor closes whatever
            // the outcome.
            LoadingDialog.dismiss();
            cancel(true);
        }
    }
}
