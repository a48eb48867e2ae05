/*
 * Handles sign-in, password recovery and the switch to registration. LogIn checks the email and
 * password and runs LoginTask, which POSTs them as JSON; a 200 reply is parsed into the shared
 * UserProfile, saved with UserStorage, and the screen closes. Restore opens an email dialog whose
 * OK runs RestoreTask after an address check. The registering flag decides what onBackPressed
 * does: Registr sets it so the screen fades out and opens Registration, and Home clears it so back
 * behaves normally. Both tasks show a LoadingDialog in their constructor and dismiss it in
 * onPostExecute.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.ContactIntentLauncher;
import angry.developer.tv.dialogs.CheckInputDialog;
import angry.developer.tv.dialogs.DialogFactory;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.model.detail.LoginRequest;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.storage.UserStorage;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import com.google.gson.Gson;

import online.tv.app.R;

public class LogIn extends AppCompatActivity {
    TextView titleView, registerView, restoreView;
    EditText loginInput;
    EditText passwordInput;
    CheckBox rememberCheck;
    Button loginButton;
    ImageView iconView;
    Context context;
    /**
     * Read only by onBackPressed; it picks between going to Registration and the default back.
     */
    boolean registering = false;

    private void animateViews() {
        titleView.animate().alpha(1).setDuration(1200);
        iconView.animate().alpha(1).setDuration(1400);
        loginInput.animate().alpha(1).setDuration(1600);
        passwordInput.animate().alpha(1).setDuration(1800);
        rememberCheck.animate().alpha(1).setDuration(2000);
        restoreView.animate().alpha(1).setDuration(2200);
        loginButton.animate().alpha(1).setDuration(2400);
        registerView.animate().alpha(1).setDuration(2600);
    }

    private void bindViews() {
        restoreView = findViewById(R.id.restore);
        titleView = findViewById(R.id.name);
        iconView = findViewById(R.id.icon);
        loginInput = findViewById(R.id.login);
        passwordInput = findViewById(R.id.password);
        rememberCheck = findViewById(R.id.remeberMe);
        loginButton = findViewById(R.id.logIn);
        registerView = findViewById(R.id.registr);
    }

    public void Home(View v) {
        registering = false;
        onBackPressed();
    }

    /**
     * The login is trimmed but the password is not, so " abc " is sent with its spaces; only an
     * empty password is refused.
     */
    public void LogIn(View v) {
        String login = loginInput.getText().toString().trim();
        if (login.isEmpty()) {
            new MessageDialog(context, getString(R.string.set_email));
            return;
        }
        String password = passwordInput.getText().toString();
        if (password.isEmpty()) {
            new MessageDialog(context, getString(R.string.input_password));
            return;
        }
        // Gson serializes this object's fields in the background task to make the JSON body.
        LoginRequest data = new LoginRequest();
        data.email = login;
        data.password = password;
        new LoginTask(data).execute();
    }

    public void Registr(View v) {
        // Setting the flag before onBackPressed makes that call open Registration instead of
        // closing the screen.
        registering = true;
        onBackPressed();
    }

    public void Restore(View v) {
        @SuppressLint("InflateParams")
        View layout = LayoutInflater.from(context).inflate(R.layout.input_mail, null);
        EditText inputView = layout.findViewById(R.id.text);
        Button ok = layout.findViewById(R.id.ok);
        Button cancel = layout.findViewById(R.id.cancel);
        AlertDialog dialog = DialogFactory.create(context, layout);

        // Cancel fades the layout out over 500 ms and closes the dialog only once the fade ends.
        cancel.setOnClickListener(v1 -> dismissDialog(layout, dialog, v1));
        // OK leaves the dialog open; RestoreTask closes it only after a response arrives.
        ok.setOnClickListener(v1 -> submitEmail(inputView, dialog, v1));

        layout.animate().alpha(1).setDuration(500);
        dialog.show();
    }

    private void dismissDialog(View layout, AlertDialog dialog, View v) {
        layout.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dialog.cancel();
            }
        });
    }

    private void submitEmail(EditText inputView, AlertDialog dialog, View v) {
        String email = inputView.getText().toString().trim();
        // An address that fails isEmail shows a message and sends nothing, with the dialog still
        // open so it can be corrected.
        if (ContactIntentLauncher.isEmail(email)) {
            new RestoreTask(dialog, email).execute();
        } else {
            new MessageDialog(context, getString(R.string.set_correct_email));
        }
    }

    @Override
    public void onBackPressed() {
        // when switching to registration, fade out and open the registration screen instead
        if (registering) {
            // Fades the window's root view, so the whole screen disappears before the switch.
            View mainLayout = findViewById(android.R.id.content).getRootView();
            mainLayout.animate().alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // finish after startActivity means back from Registration does not come back
                    // to this screen.
                    Intent intent = new Intent(context, Registration.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Without the flag this is the default back, which closes the screen.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        this.context = this;
        bindViews();
        animateViews();
    }

    class LoginTask extends AsyncTask<String, Integer, Connection.Response> {
        LoginRequest credentials;

        LoginTask(LoginRequest inputCredentials) {
            new LoadingDialog(context, "");
            credentials = inputCredentials;
        }

        @Override
        protected Connection.Response doInBackground(String... s) {
            try {
                String url = ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/LOGIN/";
                Connection request = Jsoup.connect(url);
                request.method(Connection.Method.POST);
                // ignoreContentType lets a JSON reply be read, and ignoreHttpErrors returns
                // non-2xx replies instead of throwing, so onPostExecute can read their status and
                // body.
                request.ignoreContentType(true);
                request.ignoreHttpErrors(true);
                request.header("Accept-Language", "*");
                // Gson builds the body from LoginRequest's fields, carrying the email and password
                // set in LogIn.
                String data = new Gson().toJson(credentials, LoginRequest.class);
                request.requestBody(data);
                request.userAgent(ApiConfig.getDeviceUserAgent());
                return request.execute();
            } catch (Exception ignored) {
            }
            LoadingDialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(Connection.Response response) {
            if (response != null) {
                // Only 200 signs in; any other status, for example 401, has its body shown as the
                // message.
                if (response.statusCode() == 200) {
                    String userData = response.body();
                    // The parsed profile replaces the shared one and is stored, so other screens
                    // and later launches see this user.
                    MainActivity.userProfile = new Gson().fromJson(userData, UserProfile.class);
                    UserStorage.saveUser(MainActivity.userProfile);
                    // The check dialog is built on MainActivity.context, not on this screen, which
                    // onBackPressed closes on the next line.
                    if (!MainActivity.userProfile.emailChecked) {
                        new CheckInputDialog(MainActivity.context);
                    }
                    // registering is false here unless Registr set it earlier, so this takes the
                    // default back.
                    onBackPressed();
                } else new MessageDialog(context, response.body());
            } else new MessageDialog(context, getString(R.string.error));
            LoadingDialog.dismiss();
            cancel(true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    class RestoreTask extends AsyncTask<String, Integer, Connection.Response> {
        String email;
        AlertDialog dialog;

        RestoreTask(AlertDialog dialog, String email) {
            new LoadingDialog(context, "");
            this.email = email;
            this.dialog = dialog;
        }

        @Override
        protected Connection.Response doInBackground(String... s) {
            try {
                String url = ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/RESTORE/";
                Connection request = Jsoup.connect(url);
                request.method(Connection.Method.POST);
                request.ignoreContentType(true);
                request.ignoreHttpErrors(true);
                request.header("Accept-Language", "*");
                request.requestBody(email.toLowerCase().trim());
                request.userAgent(ApiConfig.getDeviceUserAgent());
                return request.execute();
            } catch (Exception ignored) {
            }
            LoadingDialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(Connection.Response response) {
            if (response != null) {
                // The email dialog closes only when a response comes back; on a failure it stays
                // open so the user can try again.
                if (dialog != null) dialog.cancel();
                new MessageDialog(context, response.body());
            } else new MessageDialog(context, getString(R.string.error));
            LoadingDialog.dismiss();
            cancel(true);
        }
    }
}
