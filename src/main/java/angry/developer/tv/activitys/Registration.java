/*
 * Runs the sign-up screen. It fades in the form, checks that email and password are not empty, and
 * posts a JSON RegistrationForm through RegistrTask. On HTTP 200 the returned UserProfile becomes
 * MainActivity.userProfile, is saved only if "remember me" is checked, and triggers an email-check
 * dialog when unverified. The screen then closes through onBackPressed. The toLogIn flag makes
 * onBackPressed either go back normally or fade out and open LogIn.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.MainActivity;
import angry.developer.tv.dialogs.CheckInputDialog;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.model.detail.RegistrationForm;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.storage.UserStorage;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import com.google.gson.Gson;

import online.tv.app.R;

public class Registration extends AppCompatActivity {

    Context context;
    TextView title;
    TextView logInLink;
    ImageView icon;

    EditText emailField;
    EditText passwordField;
    CheckBox rememberCheckBox;
    Button registerButton;

    /**
     * Set by Home or LogIn immediately before they call onBackPressed, which reads it to choose
     * the exit route.
     */
    boolean toLogIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        context = this;

        findViews();
        animateIn();
    }

    private void findViews() {
        title = findViewById(R.id.name);
        icon = findViewById(R.id.icon);

        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);
        rememberCheckBox = findViewById(R.id.remeberMe);
        logInLink = findViewById(R.id.logIn);
        registerButton = findViewById(R.id.registr);
    }

    private void animateIn() {
        // Durations grow from 1200 to 2400 ms so the elements appear one after another.
        title.animate().alpha(1).setDuration(1200);
        icon.animate().alpha(1).setDuration(1400);

        emailField.animate().alpha(1).setDuration(1800);
        passwordField.animate().alpha(1).setDuration(2000);
        rememberCheckBox.animate().alpha(1).setDuration(2200);
        registerButton.animate().alpha(1).setDuration(2400);
        logInLink.animate().alpha(1).setDuration(2400);
    }

    @Override
    public void onBackPressed() {
        if (toLogIn) {
            // Fades the whole root view over one second. LogIn is started and this activity
            // finished only when that fade ends.
            findViewById(android.R.id.content).getRootView().animate().alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startActivity(new Intent(context, LogIn.class));
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    public void Home(View view) {
        toLogIn = false;
        onBackPressed();
    }

    public void LogIn(View view) {
        toLogIn = true;
        onBackPressed();
    }

    public void Registr(View view) {
        // The email is trimmed but the password is not, so spaces inside or around a password are
        // sent as typed.
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            new MessageDialog(context, getString(R.string.set_email));
            return;
        }

        String password = passwordField.getText().toString();
        if (password.isEmpty()) {
            new MessageDialog(context, getString(R.string.set_password));
            return;
        }

        RegistrationForm form = new RegistrationForm();
        form.email = email;
        form.password = password;

        new RegistrTask(form).execute();
    }

    /**
     * Registers a new user
     */
    class RegistrTask extends AsyncTask<String, Integer, Connection.Response> {
        RegistrationForm form;

        RegistrTask(RegistrationForm form) {
            new LoadingDialog(context, "");
            this.form = form;
        }

        @Override
        protected Connection.Response doInBackground(String... strings) {
            try {
                Connection request = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/" + "hs/USER/REGISTR/");
                request.method(Connection.Method.POST);
                // ignoreContentType lets a JSON body be read. ignoreHttpErrors makes non-2xx
                // replies come back as responses, whose body is then shown as a message, instead
                // of being thrown into the catch.
                request.ignoreContentType(true);
                request.ignoreHttpErrors(true);
                request.header("Accept-Language", "*");
                request.requestBody(new Gson().toJson(form, RegistrationForm.class));
                request.userAgent(ApiConfig.getDeviceUserAgent());
                return request.execute();

            } catch (Exception ex) {
                LoadingDialog.dismiss();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Connection.Response result) {
            if (result != null) {

                // Only status 200 counts as success. For any other code the server's body text is
                // shown to the user.
                if (result.statusCode() == 200) {
                    MainActivity.userProfile = new Gson().fromJson(result.body(), UserProfile.class);

                    // Without the checkbox the profile lives only in memory, in
                    // MainActivity.userProfile.
                    if (rememberCheckBox.isChecked()) {
                        UserStorage.saveUser(MainActivity.userProfile);
                    }
                    if (!MainActivity.userProfile.emailChecked) {
                        // Built on MainActivity.context rather than this activity's context, which
                        // onBackPressed on the next line closes.
                        new CheckInputDialog(MainActivity.context);
                    }
                    onBackPressed();

                } else {
                    new MessageDialog(context, result.body());
                }
            } else {
                // A null result means doInBackground caught an exception.
                new MessageDialog(context, getString(R.string.error));
            }

            LoadingDialog.dismiss();
            cancel(true);
        }
    }
}
