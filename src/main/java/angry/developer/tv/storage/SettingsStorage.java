package angry.developer.tv.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import angry.developer.tv.MainActivity;
import angry.developer.tv.models.preferences.AppSettings;
import angry.developer.tv.network.ApiConfig;

import d.a.d.e_2;

public class SettingsStorage {

	public static AppSettings loadSettings() {
		if (MainActivity.userProfile != null) {
			new DownloadSettingsTask().execute();
			return new AppSettings();
		} else {
			SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String json = prefs.getString("settings", null);
			if (json == null) {
				return new AppSettings();
			} else {
				try {
					return new e_2().i(json, AppSettings.class);
				} catch (Exception ignored) {
				}
				return new AppSettings();
			}
		}
	}

	public static void saveSettings(AppSettings settings) {
		if (MainActivity.userProfile != null) {
			new UploadSettingsTask(settings).execute();
		} else {
			SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("settings", new e_2().q(settings, AppSettings.class));
			editor.apply();
		}
	}

	static class UploadSettingsTask extends AsyncTask<String, Integer, g.a.a.e_2> {
		AppSettings settings;

		UploadSettingsTask(AppSettings settings) {
			this.settings = settings;
		}

		@Override
		protected g.a.a.e_2 doInBackground(String... strings) {
			g.a.a.e_2 response;
			try {
				g.a.a con = g.a.c_2.a(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/SETTINGS/");
				con.c(g.a.a.c_2.POST);
				con.d(ApiConfig.getDeviceUserAgent());
				con.b("Accept-Language", "*");
				con.b("user", MainActivity.userProfile.login);
				con.f(new e_2().q(settings, AppSettings.class));
				response = con.k();
				MainActivity.appSettings = new e_2().i(response.e(), AppSettings.class);
			} catch (Exception ignored) {
			}
			return null;
		}
	}

	static class DownloadSettingsTask extends AsyncTask<String, Integer, g.a.a.e_2> {
		@Override
		protected g.a.a.e_2 doInBackground(String... strings) {
			g.a.a.e_2 response;
			try {
				g.a.a con = g.a.c_2.a(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/SETTINGS/");
				con.c(g.a.a.c_2.GET);
				con.d(ApiConfig.getDeviceUserAgent());
				con.b("Accept-Language", "*");
				con.b("user", MainActivity.userProfile.login);
				response = con.k();
				MainActivity.appSettings = new e_2().i(response.e(), AppSettings.class);
			} catch (Exception ignored) {
			}
			return null;
		}
	}
}
