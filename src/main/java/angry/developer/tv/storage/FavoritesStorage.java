/*
 * Keeps the favourite channels as a JSON list under the "favorites" key of the "user" preferences
 * and drives the add/remove icon shown for a channel. Each call reads the whole list again, so the
 * stored JSON is the only copy of the list. toggleFavorite loads the list, flips one entry,
 * updates the icon, and writes the whole list back. Channels are matched by id alone.
 */
package angry.developer.tv.storage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.ImageView;

import angry.developer.tv.MainActivity;
import angry.developer.tv.model.detail.ChannelItem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import online.tv.app.R;

import com.google.gson.reflect.TypeToken;

public class FavoritesStorage {

	public static ArrayList<ChannelItem> loadFavorites() {
		ArrayList<ChannelItem> list = new ArrayList<>();
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String json = prefs.getString("favorites", null);
		// When no list has been saved yet, or when the JSON below cannot be parsed, the result is
		// an empty list.
		if (json == null) {
			return list;
		}
		Gson gson = new Gson();
		try {
			list = gson.fromJson(json, new TypeToken<List<ChannelItem>>() {
			}.getType());
		} catch (Exception exc) {
			list = new ArrayList<>();
		}
		return list;
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	public static void setFavoriteIcon(String id, ImageView view) {
		boolean has = false;
		ArrayList<ChannelItem> list = loadFavorites();
		Resources resources;
		for (ChannelItem item : list) {
			if (item.id.equals(id)) {
				has = true;
				break;
			}
		}
		// The remove icon means the id is already a favourite, and the add icon means it is not.
		if (has) {
			resources = MainActivity.context.getResources();
			view.setImageDrawable(resources.getDrawable(R.drawable.ic_remove_favorite));
		} else {
			resources = MainActivity.context.getResources();
			view.setImageDrawable(resources.getDrawable(R.drawable.ic_add_favorite));
		}
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	public static void toggleFavorite(ChannelItem item, ImageView view) {
		// The icon is hidden first and then faded back in over 500 ms with its new image.
		view.setAlpha(0f);
		boolean has = false;
		ArrayList<ChannelItem> list = loadFavorites();
		int pos = 0;
		for (int i = 0; i < list.size(); i++) {
			ChannelItem element = list.get(i);
			if (element.id.equals(item.id)) {
				has = true;
				pos = i;
				break;
			}
		}
		Resources resources;
		// A saved entry with the same id is removed even if its other fields differ; otherwise the
		// given item is added at the end.
		if (has) {
			list.remove(pos);
			resources = MainActivity.context.getResources();
			view.setImageDrawable(resources.getDrawable(R.drawable.ic_add_favorite));
		} else {
			list.add(item);
			resources = MainActivity.context.getResources();
			view.setImageDrawable(resources.getDrawable(R.drawable.ic_remove_favorite));
		}
		view.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				view.animate().cancel();
			}
		});
		// The list is saved straight away, not when the fade ends.
		saveFavorites(list);
	}

	/**
	 * Replaces the whole stored list; apply writes to disk in the background, but a loadFavorites
	 * call made right after it already reads the new value.
	 */
	public static void saveFavorites(ArrayList<ChannelItem> list) {
		SharedPreferences prefs = MainActivity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("favorites", new Gson().toJson(list, new TypeToken<List<ChannelItem>>() {
		}.getType()));
		editor.apply();
	}
}
