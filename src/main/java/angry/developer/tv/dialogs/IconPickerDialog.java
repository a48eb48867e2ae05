package angry.developer.tv.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import angry.developer.tv.adapters.TypeAdapter;
import angry.developer.tv.model.FilterOption;
import angry.developer.tv.network.ApiConfig;
import angry.developer.tv.standart.LoadingDialog;

import d.a.d.e_2;

import java.util.ArrayList;
import java.util.List;

import online.tv.app.R;

public class IconPickerDialog {

    private Context context;

    public static class PickerState {
        public AlertDialog dialog;
        public GridView grid;
        public ArrayList<FilterOption> items;
    }

    /**
     * Loads the type list from the server and fills the picker grid with it.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadTypesTask extends AsyncTask<String, Integer, g.a.a.e_2> {

        PickerState state;
        String typeId;

        LoadTypesTask(PickerState state, String typeId) {
            // The loading dialog is shown from here, before execute, and is dismissed in
            // onPostExecute whether or not the load succeeded.
            new LoadingDialog(IconPickerDialog.this.context, "");
            this.state = state;
            this.typeId = typeId;
        }

        @Override
        protected g.a.a.e_2 doInBackground(String... params) {
            try {

                // The URL is built from the type id without encoding, so the id must already be a
                // valid path segment.
                g.a.a connection = g.a.c_2.a(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/" + typeId + "/TYPES/");

                connection.c(g.a.a.c_2.GET);

                connection.b("Accept-Language", "*");

                connection.d(ApiConfig.getDeviceUserAgent());

                return connection.k();

            } catch (Exception e) {
                // A failed request returns null, and onPostExecute then leaves the grid empty.
                LoadingDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(g.a.a.e_2 result) {
            if (result != null) {
                String json = result.e();

                // The response body is parsed as a JSON list of FilterOption, replacing any
                // earlier list.
                state.items = new e_2().j(json, new d.a.d.x.a<List<FilterOption>>() {
                }.e());
                state.grid.setAdapter(new TypeAdapter(context, state.items));
                ((TypeAdapter) state.grid.getAdapter()).notifyDataSetChanged();
            }
            LoadingDialog.dismiss();
            // The task is cancelled after it has finished, so it cannot be executed again.
            cancel(true);
        }
    }

    /**
     * Shows the dialog right away and fills its grid when the background load finishes; the
     * returned state's items stay null until then or if the request fails.
     */
    public PickerState showIconPicker(Context context, String typeId) {
        this.context = context;

        PickerState state = new PickerState();

        View v = LayoutInflater.from(context).inflate(R.layout.select_user_icons, null);
        state.grid = (GridView) v.findViewById(R.id.gridView);

        state.dialog = DialogFactory.create(context, v);
        state.dialog.setCancelable(true);

        new LoadTypesTask(state, typeId).execute();

        return state;
    }
}
