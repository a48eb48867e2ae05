/*
 * Saves the signed-in user profile as JSON under the "json" key of the "user" preferences and
 * loads it back.
 */
package angry.developer.tv.storage;

import android.content.Context;
import android.content.SharedPreferences;

import angry.developer.tv.MainActivity;
import angry.developer.tv.model.UserProfile;

import com.google.gson.Gson;

public class UserStorage {


	public static UserProfile loadUser() {
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String json = prefs.getString("json", null);
		// Missing JSON and unreadable JSON both give null, the same result as having no signed-in
		// user.
		if (json == null) {
			return null;
		} else {
			try {
				return new Gson().fromJson(json, UserProfile.class);
			} catch (Exception ignored) {
				return null;
			}
		}
	}

	public static void saveUser(UserProfile profile) {
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Passing null removes the saved profile, so the next loadUser returns null.
		editor.putString("json", profile == null ? null : new Gson().toJson(profile, UserProfile.class));
		editor.apply();
	}
}
