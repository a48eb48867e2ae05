/*
 * Stores one message string under the "msg" key of the "user" preferences and reads it back; each
 * save overwrites the previous one.
 */
package angry.developer.tv.storage;

import android.content.Context;
import android.content.SharedPreferences;

import angry.developer.tv.MainActivity;

public class MessageStorage {


	public static String loadMessage() {
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Returns null when no message has been saved.
		return prefs.getString("msg", null);
	}

	public static void saveMessage(String lastMessage) {
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("msg", lastMessage);
		editor.apply();
	}
}
