/*
 * Writes the channel filter as JSON under the "filter" key of the "user" preferences, replacing
 * any earlier value.
 */
package angry.developer.tv.storage;

import android.content.Context;
import android.content.SharedPreferences;

import angry.developer.tv.MainActivity;
import angry.developer.tv.model.config.ChannelFilter;

import com.google.gson.Gson;

public class FilterStorage {


	public static void saveFilter(ChannelFilter state) {
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// A null state is stored as the JSON text null.
		editor.putString("filter", new Gson().toJson(state, ChannelFilter.class));
		editor.apply();
	}
}
