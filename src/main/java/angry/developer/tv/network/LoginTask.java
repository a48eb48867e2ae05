/*
 * Signs the stored user in with the server in the background and keeps the local profile in step
 * with the reply. The request sends the id and email of MainActivity.userProfile, so that profile
 * must be set before execute. A 200 reply replaces and saves the profile, and it asks for email
 * confirmation when the address is unchecked. Any other status shows the body as a message and
 * clears the saved user, and a failed request also clears it.
 */
package angry.developer.tv.network;

import android.content.Context;
import android.os.AsyncTask;

import angry.developer.tv.MainActivity;
import angry.developer.tv.dialogs.CheckInputDialog;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.model.UserProfile;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.storage.UserStorage;

import com.google.gson.Gson;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class LoginTask extends AsyncTask<String, Integer, Connection.Response> {
	Context context;

	public LoginTask(Context context) {
		new LoadingDialog(context, "");
		this.context = context;
	}

	@Override protected Connection.Response doInBackground(String... strings) {
		Connection.Response response;
		try {
			Connection con = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/LOGIN/");
			con.method(Connection.Method.PUT);
			con.ignoreContentType(true);
			// Because HTTP errors are ignored, a non-200 reply still returns a response, and its
			// body becomes the message shown to the user.
			con.ignoreHttpErrors(true);
			con.header("Accept-Language", "*");
			con.header("user", MainActivity.userProfile.id);
			con.header("email", MainActivity.userProfile.email);
			con.userAgent(ApiConfig.getDeviceUserAgent());
			response = con.execute();
		} catch (Exception ex) {
			response = null;
			LoadingDialog.dismiss();
		}
		return response;
	}

	@Override protected void onPostExecute(Connection.Response response) {
		if (response != null) {
			if (response.statusCode() == 200) {
				MainActivity.userProfile = new Gson().fromJson(response.body(), UserProfile.class);
				UserStorage.saveUser(MainActivity.userProfile);
				if (!MainActivity.userProfile.emailChecked) {
					new CheckInputDialog(MainActivity.context);
				}
			} else {
				new MessageDialog(context, response.body());
				MainActivity.userProfile = null;
				UserStorage.saveUser(null);
			}
		} else {
			MainActivity.userProfile = null;
			UserStorage.saveUser(null);
		}
		LoadingDialog.dismiss();
		cancel(true);
	}
}
