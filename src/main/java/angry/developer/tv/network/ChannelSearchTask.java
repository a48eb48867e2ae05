package angry.developer.tv.network;

import android.content.Context;
import android.os.AsyncTask;

import angry.developer.tv.MainActivity;
import angry.developer.tv.adapters.ChannelAdapter;
import angry.developer.tv.dialogs.MessageDialog;
import angry.developer.tv.models.channel.ChannelItem;
import angry.developer.tv.sections.TvSection;
import angry.developer.tv.standart.LoadingDialog;

import d.a.d.e_2;

import java.util.ArrayList;
import java.util.List;

import online.tv.app.R;

public class ChannelSearchTask extends AsyncTask<String, Integer, g.a.a.e_2> {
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
	protected g.a.a.e_2 doInBackground(String... strings) {
		g.a.a.e_2 response;
		try {
			g.a.a con = g.a.c_2.a(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/CHANNELS/SEARCH/");
			con.c(g.a.a.c_2.POST);
			con.b("Accept-Language", "*");
			con.f(query);
			con.d(ApiConfig.getDeviceUserAgent());
			if (MainActivity.userProfile != null) {
				con.b("user", MainActivity.userProfile.login);
			}
			if (append) {
				con.b("last", MainActivity.channelList.get(MainActivity.channelList.size() - 1).id);
			}
			response = con.k();
		} catch (Exception ex) {
			response = null;
			LoadingDialog.dismiss();
		}
		return response;
	}

	@Override
	protected void onPostExecute(g.a.a.e_2 response) {
		if (response != null) {
			ArrayList<ChannelItem> list = new e_2().j(response.e(), new d.a.d.x.a<List<ChannelItem>>() {
			}.e());
			// a full page means more channels may follow
			if (list.size() > 19) {
				MainActivity.hasMoreChannels = true;
			} else {
				MainActivity.hasMoreChannels = false;
			}
			if (append) {
				MainActivity.channelList.addAll(list);
			} else {
				MainActivity.channelList = list;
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
