/*
 * Shows a dialog for entering a user check value. Generate sends a PUT to the user-check endpoint
 * with the profile id in a header and ignores the reply. OK sends a POST whose body is the entered
 * text. A 200 reply is parsed as the new UserProfile, saved, and closes the dialog. Both requests
 * run on AsyncTask background threads behind a LoadingDialog that each task shows when created and
 * dismisses when finished.
 */
package angry.developer.tv.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import angry.developer.tv.MainActivity;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.storage.UserStorage;

import com.google.gson.Gson;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import online.tv.app.R;

public class CheckInputDialog {
    /**
     * Kept as fields so the submit task, which outlives the constructor, can fade out and cancel
     * the dialog after success.
     */
    AlertDialog dialog;
    View.OnClickListener dismissListener;
    public CheckInputDialog(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.input_check, null);
        EditText textView = view.findViewById(R.id.text);
        Button ok = view.findViewById(R.id.ok);
        Button cancel = view.findViewById(R.id.cancel);
        Button generate = view.findViewById(R.id.generate);
        dialog = DialogFactory.create(context, view);

        cancel.setOnClickListener(v -> dismissAnimated(view, v));
        // Same fade-and-cancel as dismissAnimated. It ignores its argument, which lets the submit
        // task call it with null.
        dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        dialog.cancel();
                    }
                });
            }
        };

        generate.setOnClickListener(v -> fetchUserCheck(context, v));
        ok.setOnClickListener(v -> submitUserCheck(context, textView, v));

        // Fades the content in over 500 ms as the dialog is shown.
        view.animate().alpha(1.0f).setDuration(500);
        dialog.show();
    }
    private void dismissAnimated(View view, View v) {
        // The dialog is cancelled only when the 500 ms fade ends.
        view.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                dialog.cancel();
            }
        });
    }

    private void fetchUserCheck(Context context, View v) {
        new FetchUserCheckTask(context).execute();
    }

    private void submitUserCheck(Context context, EditText editText, View v) {
        new SubmitUserCheckTask(context, editText.getText().toString()).execute();
    }

    class FetchUserCheckTask extends AsyncTask<String, Integer, Connection.Response> {
        /**
         * The loading dialog appears when the task is created, before execute moves the request to
         * a background thread.
         */
        FetchUserCheckTask(Context context) {
            new LoadingDialog(context, "");
        }

        @Override
        protected Connection.Response doInBackground(String... strings) {
            Connection.Response response;
            try {
                // The URL is ApiConfig.baseUrl, a slash, ApiConfig.tvPath, then /hs/USER/CHECK/.
                // The submit task uses the same endpoint with POST.
                String url = ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/CHECK/";
                Connection request = Jsoup.connect(url);
                request.method(Connection.Method.PUT);
                request.ignoreContentType(true);
                // HTTP error statuses return as responses, not exceptions, so only network or
                // setup failures reach the catch.
                request.ignoreHttpErrors(true);
                request.header("Accept-Language", "*");
                // MainActivity.userProfile must be set. A null profile throws here, and the catch
                // turns that into a null result.
                request.header("user", MainActivity.userProfile.id);
                request.userAgent(ApiConfig.getDeviceUserAgent());
                response = request.execute();
            } catch (Exception ex) {
                LoadingDialog.dismiss();
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Connection.Response response) {
            // The response is not examined; this task only closes the loading dialog.
            LoadingDialog.dismiss();
            cancel(true);
        }
    }

    class SubmitUserCheckTask extends AsyncTask<String, Integer, Connection.Response> {
        Context context;
        String check;
        SubmitUserCheckTask(Context context, String check) {
            new LoadingDialog(context, "");
            this.context = context;
            this.check = check;
        }

        @Override
        protected Connection.Response doInBackground(String... strings) {
            Connection.Response response;
            try {
                String url = ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/CHECK/";
                Connection request = Jsoup.connect(url);
                request.method(Connection.Method.POST);
                request.ignoreContentType(true);
                request.ignoreHttpErrors(true);
                request.header("Accept-Language", "*");
                request.header("user", MainActivity.userProfile.id);
                // The entered text is upper-cased and trimmed, so " ab12 " is sent as "AB12".
                request.requestBody(check.toUpperCase().trim());
                request.userAgent(ApiConfig.getDeviceUserAgent());
                response = request.execute();
            } catch (Exception ex) {
                // On failure the loading dialog is dismissed here too, and onPostExecute then sees
                // null and shows the generic error message.
                LoadingDialog.dismiss();
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Connection.Response response) {
            if(response != null) {
                // Only status 200 counts as success. Its body must be UserProfile JSON, which
                // replaces MainActivity.userProfile and is persisted before the dialog fades out.
                // Any other status shows the raw response body as the message.
                if(response.statusCode() == 200) {
                    Gson gson = new Gson();
                    UserProfile profile = gson.fromJson(response.body(), UserProfile.class);
                    UserStorage.saveUser(MainActivity.userProfile = profile);
                    dismissListener.onClick(null);
                } else
                    new MessageDialog(context, response.body());
            } else
                new MessageDialog(context, context.getString(R.string.error));

            LoadingDialog.dismiss();
            cancel(true);
        }
    }
}
