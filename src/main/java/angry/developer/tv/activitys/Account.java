/*
 * Shows the signed-in user's account and subscription, all read from the shared
 * MainActivity.userProfile. onCreate sets the layout, stores the context, binds the views, then
 * fills the texts and fades the views in. Exit asks for confirmation and then runs logOut, which
 * clears the profile in memory and in UserStorage before leaving the screen. The screen
 * dereferences userProfile and its subscription as soon as it opens, so both must be non-null
 * before it starts.
 */
package angry.developer.tv.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.builder.ImageLoader;
import angry.developer.tv.dialogs.CheckInputDialog;
import angry.developer.tv.dialogs.ConfirmDialog;
import angry.developer.tv.storage.UserStorage;

import online.tv.app.R;

public class Account extends AppCompatActivity {
    ImageView avatarView, subscribeIcon;
    TextView nameView, infoView, emailView, subscribeLabel, subscribeNameView, subscribeDateView, subscribeDescView, blacklistView, payView;
    LinearLayout blacklistLayout;
    Context context;

    /**
     * Puts the subscription icon and the HTML texts in place, then fades each view to full
     * opacity. Durations rise by 200 ms per view, from 800 for the name to 2800 for the pay view,
     * so the fades end one after another down the screen.
     */
    private void animateViews() {
        new ImageLoader(subscribeIcon, MainActivity.userProfile.subscription.icon);
        new HtmlTextSetter(emailView, MainActivity.userProfile.email);
        new HtmlTextSetter(subscribeNameView, MainActivity.userProfile.subscription.name);
        new HtmlTextSetter(subscribeDateView, MainActivity.userProfile.subscription.date);
        new HtmlTextSetter(subscribeDescView, MainActivity.userProfile.subscription.description);
        // The boolean blacklist flag chooses one of two string resources, so the shown text is
        // never raw profile data.
        new HtmlTextSetter(blacklistView, getString(MainActivity.userProfile.blacklist ? R.string.in_black_list : R.string.not_in_black_list));
        nameView.animate().alpha(1).setDuration(800);
        avatarView.animate().alpha(1).setDuration(1000);
        infoView.animate().alpha(1).setDuration(1200);
        emailView.animate().alpha(1).setDuration(1400);
        blacklistLayout.animate().alpha(1).setDuration(1600);
        subscribeLabel.animate().alpha(1).setDuration(1800);
        subscribeIcon.animate().alpha(1).setDuration(2000);
        subscribeNameView.animate().alpha(1).setDuration(2200);
        subscribeDateView.animate().alpha(1).setDuration(2400);
        subscribeDescView.animate().alpha(1).setDuration(2600);
        payView.animate().alpha(1).setDuration(2800);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout;
     * animateViews uses every field set here.
     */
    private void bindViews() {
        payView = findViewById(R.id.setPay);
        nameView = findViewById(R.id.name);
        avatarView = findViewById(R.id.icon);
        subscribeIcon = findViewById(R.id.subscibeIcon);
        infoView = findViewById(R.id.textInfo);
        emailView = findViewById(R.id.email);
        subscribeLabel = findViewById(R.id.textSubscribe);
        subscribeNameView = findViewById(R.id.subscibeName);
        subscribeDateView = findViewById(R.id.subscibeDate);
        subscribeDescView = findViewById(R.id.subscibeDesciption);
        blacklistView = findViewById(R.id.blacklist);
        blacklistLayout = findViewById(R.id.layoutBlacklist);
    }

    public void Home(View v) {
        onBackPressed();
    }

    public void SetPay(View v) {
    }

    /**
     * Opens the check dialog only while the profile's email is unverified; once it is verified, a
     * tap does nothing.
     */
    public void Email(View v) {
        if (!MainActivity.userProfile.emailChecked)
            new CheckInputDialog(context);
    }

    public void Exit(View v) {
        // logOut runs only if the user confirms; the null last argument leaves the other choice
        // with no callback.
        new ConfirmDialog(context, getString(R.string.exit_from_account), this::logOut, null);
    }

    /**
     * The profile is cleared before leaving, so the screen it returns to already sees no user;
     * saving null also clears the stored copy.
     */
    private void logOut(View view) {
        MainActivity.userProfile = null;
        UserStorage.saveUser(null);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Kept as a field because the dialogs opened from Email and Exit need it.
        this.context = this;
        bindViews();
        animateViews();
    }
}
