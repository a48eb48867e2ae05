package angry.developer.tv.network;

import android.content.Context;
import android.os.AsyncTask;

import angry.developer.tv.MainActivity;
import angry.developer.tv.dialogs.CheckInputDialog;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.models.UserProfile;
import angry.developer.tv.standart.LoadingDialog;
import angry.developer.tv.storage.UserStorage;

import d.a.d.e_2;

public class LoginTask extends AsyncTask<String, Integer, g.a.a.e_2> {
	Context context;

	public LoginTask(Context context) {
		new LoadingDialog(context, "");
		this.context = context;
	}

	@Override protected g.a.a.e_2 doInBackground(String... strings) {
		g.a.a.e_2 response;
		try {
			g.a.a con = g.a.c_2.a(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/LOGIN/");
			con.c(g.a.a.c_2.PUT);
			con.a(true);
			con.g(true);
			con.b("Accept-Language", "*");
			con.b("user", MainActivity.userProfile.login);
			con.b("email", MainActivity.userProfile.email);
			con.d(ApiConfig.getDeviceUserAgent());
			response = con.k();
		} catch (Exception ex) {
			response = null;
			LoadingDialog.dismiss();
		}
		return response;
	}

	@Override protected void onPostExecute(g.a.a.e_2 response) {
		if (response != null) {
			if (response.s() == 200) {
				MainActivity.userProfile = new e_2().i(response.e(), UserProfile.class);
				UserStorage.saveUser(MainActivity.userProfile);
				if (!MainActivity.userProfile.confirmed) {
					new CheckInputDialog(MainActivity.context);
				}
			} else {
				new MessageDialog(context, response.e());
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
