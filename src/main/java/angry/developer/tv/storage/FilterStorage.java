package angry.developer.tv.storage;

import android.content.Context;
import android.content.SharedPreferences;

import angry.developer.tv.MainActivity;
import angry.developer.tv.models.preferences.ChannelFilter;

import d.a.d.e_2;

public class FilterStorage {


	public static void saveFilter(ChannelFilter state) {
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("filter", new e_2().q(state, ChannelFilter.class));
		editor.apply();
	}
}
