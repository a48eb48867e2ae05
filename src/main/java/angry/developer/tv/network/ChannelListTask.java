/*
 * Fetches one page of the channel list from the server in the background and shows it in the main
 * grid, either replacing the current list or adding to it. The constructor opens the loading
 * dialog and sets the list mode before the request starts. doInBackground builds a GET request
 * with user and filter headers. onPostExecute parses the JSON body into channel items, updates the
 * shared channel list and paging flag on MainActivity, and closes the dialog.
 */
package angry.developer.tv.network;

import android.os.AsyncTask;

import angry.developer.tv.MainActivity;
import angry.developer.tv.adapters.ChannelAdapter;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.model.detail.ChannelItem;
import angry.developer.tv.sections.TvSection;
import angry.developer.tv.standart.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import online.tv.app.R;


public class ChannelListTask extends AsyncTask<String, Integer, Connection.Response> {
	private boolean append = false;

	public ChannelListTask(boolean append) {
		new LoadingDialog(MainActivity.context, "");
		this.append = append;
		// Cleared here and set again only once a page has been parsed in onPostExecute.
		MainActivity.hasMoreChannels = false;
		MainActivity.listMode = TvSection.TV_LIST;
	}

	@Override
	protected Connection.Response doInBackground(String... strings) {
		Connection.Response response;
		try {
			Connection con = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/LIST/");
			con.method(Connection.Method.GET);
			con.header("Accept-Language", "*");
			con.userAgent(ApiConfig.getDeviceUserAgent());
			if (MainActivity.userProfile != null) {
				con.header("user", MainActivity.userProfile.id);
			}
			// Each filter part is sent only when it is set, so an empty filter state sends no
			// filter headers at all.
			if (MainActivity.filterState != null) {
				if (MainActivity.filterState.country != null) {
					con.header("filter_country", MainActivity.filterState.country.value);
				}
				if (MainActivity.filterState.type != null) {
					con.header("filter_type", MainActivity.filterState.type.value);
				}
				if (MainActivity.filterState.status != null) {
					con.header("filter_status", MainActivity.filterState.status.value);
				}
			}
			// Append mode sends the id of the last channel already held as "last", so
			// MainActivity.channels must hold at least one item before an append.
			if (append) {
				con.header("last", MainActivity.channels.get(MainActivity.channels.size() - 1).id);
			}
			response = con.execute();
		} catch (Exception ex) {
			// Any failure, including an empty list in append mode, gives a null response, which
			// onPostExecute reports with the error dialog.
			response = null;
			LoadingDialog.dismiss();
		}
		return response;
	}

	@Override
	protected void onPostExecute(Connection.Response response) {
		ArrayList<ChannelItem> list = null;
		try {
			if (response != null) {
				list = new Gson().fromJson(response.body(), new TypeToken<List<ChannelItem>>() {
				}.getType());
			}
		} catch (JsonParseException ignored) {
			// a malformed body is handled like a failed request; an empty one gives null
		}
		// A parsed page of 20 items sets hasMoreChannels, while one of 19 or fewer clears it; a
		// null list, from no response or a bad body, shows the error instead.
		if (list != null) {
			// a full page means more channels may follow
			if (list.size() > 19) {
				MainActivity.hasMoreChannels = true;
			} else {
				MainActivity.hasMoreChannels = false;
			}
			if (append) {
				MainActivity.channels.addAll(list);
			} else {
				// A fresh load replaces the list and installs a new adapter, while appending keeps
				// the current adapter, which the cast below expects to be a ChannelAdapter.
				MainActivity.channels = list;
				MainActivity.gridView.setAdapter(new ChannelAdapter());
			}
			((ChannelAdapter) MainActivity.gridView.getAdapter()).notifyDataSetChanged();
		} else {
			new MessageDialog(MainActivity.context, MainActivity.context.getString(R.string.error));
		}
		LoadingDialog.dismiss();
		cancel(true);
	}
}
