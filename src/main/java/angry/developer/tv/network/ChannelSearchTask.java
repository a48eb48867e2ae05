/*
 * Sends a search query to the server in the background and shows the matching channels in the main
 * grid, either replacing the current list or adding a further page to it. It takes the same steps
 * as the channel list load, but it posts the query text as the request body, sends no filter
 * headers, and sets the list mode to search.
 */
package angry.developer.tv.network;

import android.content.Context;
import android.os.AsyncTask;

import angry.developer.tv.MainActivity;
import angry.developer.tv.adapters.ChannelAdapter;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.model.detail.ChannelItem;
import angry.developer.tv.sections.TvSection;
import angry.developer.tv.standart.LoadingDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import online.tv.app.R;


public class ChannelSearchTask extends AsyncTask<String, Integer, Connection.Response> {
	boolean append = false;
	String query;

	public ChannelSearchTask(Context context, String query, boolean append) {
		new LoadingDialog(context, "");
		this.append = append;
		this.query = query;
		MainActivity.hasMoreChannels = false;
		MainActivity.listMode = TvSection.TV_SEARCH;
	}

	@Override
	protected Connection.Response doInBackground(String... strings) {
		Connection.Response response;
		try {
			Connection con = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/SEARCH/");
			con.method(Connection.Method.POST);
			con.header("Accept-Language", "*");
			// The raw query string is the whole request body, with no form encoding.
			con.requestBody(query);
			con.userAgent(ApiConfig.getDeviceUserAgent());
			if (MainActivity.userProfile != null) {
				con.header("user", MainActivity.userProfile.id);
			}
			// Append mode sends the id of the last held channel as "last", so
			// MainActivity.channels must not be empty at that point.
			if (append) {
				con.header("last", MainActivity.channels.get(MainActivity.channels.size() - 1).id);
			}
			response = con.execute();
		} catch (Exception ex) {
			// Any failure gives a null response, which onPostExecute turns into the error dialog.
			response = null;
			LoadingDialog.dismiss();
		}
		return response;
	}

	@Override
	protected void onPostExecute(Connection.Response response) {
		if (response != null) {
			ArrayList<ChannelItem> list = new Gson().fromJson(response.body(), new TypeToken<List<ChannelItem>>() {
			}.getType());
			// a full page means more channels may follow
			if (list.size() > 19) {
				// For example, a 20-item result sets the flag, and a 19-item result clears it.
				MainActivity.hasMoreChannels = true;
			} else {
				MainActivity.hasMoreChannels = false;
			}
			if (append) {
				MainActivity.channels.addAll(list);
			} else {
				// A new search replaces both the list and the adapter, while appending reuses the
				// current adapter and only notifies it.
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
