/*
 * Reads and writes app settings on the server when a user is signed in, and otherwise in the
 * "settings" key of the "user" preferences. Server calls run as background tasks and put the
 * server's reply into MainActivity.appSettings. In that case loadSettings returns default settings
 * at once, so callers must expect the real values to arrive later in that shared field. Local
 * reads fall back to defaults when the JSON is missing or cannot be parsed.
 */
package angry.developer.tv.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import angry.developer.tv.MainActivity;
import angry.developer.tv.model.config.AppSettings;
import angry.developer.tv.network.ApiConfig;

import com.google.gson.Gson;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class SettingsStorage {

	public static AppSettings loadSettings() {
		if (MainActivity.userProfile != null) {
			// The download finishes later on a background thread, and the default object returned
			// now is not the one it fills.
			new DownloadSettingsTask().execute();
			return new AppSettings();
		} else {
			SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String json = prefs.getString("settings", null);
			if (json == null) {
				return new AppSettings();
			} else {
				try {
					return new Gson().fromJson(json, AppSettings.class);
				} catch (Exception ignored) {
				}
				return new AppSettings();
			}
		}
	}

	public static void saveSettings(AppSettings settings) {
		if (MainActivity.userProfile != null) {
			// Signed-in saves are written to local storage only when the upload throws.
			new UploadSettingsTask(settings).execute();
		} else {
			SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("settings", new Gson().toJson(settings, AppSettings.class));
			editor.apply();
		}
	}

	static class UploadSettingsTask extends AsyncTask<String, Integer, Connection.Response> {
		AppSettings settings;

		UploadSettingsTask(AppSettings settings) {
			this.settings = settings;
		}

		@Override
		protected Connection.Response doInBackground(String... strings) {
			Connection.Response response;
			try {
				Connection con = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/SETTINGS/");
				con.method(Connection.Method.POST);
				con.userAgent(ApiConfig.getDeviceUserAgent());
				con.header("Accept-Language", "*");
				con.header("user", MainActivity.userProfile.id);
				con.requestBody(new Gson().toJson(settings, AppSettings.class));
				response = con.execute();
				// The server's reply becomes the current settings; a failure to connect or to
				// parse falls through to the local save below.
				MainActivity.appSettings = new Gson().fromJson(response.body(), AppSettings.class);
			} catch (Exception ignored) {
				// not uploaded: keep the change on the device, as when signed out
				SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
				prefs.edit().putString("settings", new Gson().toJson(settings, AppSettings.class)).apply();
			}
			return null;
		}
	}

	static class DownloadSettingsTask extends AsyncTask<String, Integer, Connection.Response> {
		@Override
		protected Connection.Response doInBackground(String... strings) {
			Connection.Response response;
			try {
				Connection con = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/USER/SETTINGS/");
				con.method(Connection.Method.GET);
				con.userAgent(ApiConfig.getDeviceUserAgent());
				con.header("Accept-Language", "*");
				// A failed download leaves MainActivity.appSettings unchanged and writes nothing
				// locally.
				con.header("user", MainActivity.userProfile.id);
				response = con.execute();
				MainActivity.appSettings = new Gson().fromJson(response.body(), AppSettings.class);
			} catch (Exception ignored) {
			}
			return null;
		}
	}
}
