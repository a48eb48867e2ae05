/*
 * Builds a dialog around a grid of icons and fills the grid from the server in the background.
 * showIconPicker inflates the layout, creates the dialog and starts LoadTypesTask, which shows a
 * loading dialog, fetches a JSON list for the given type id, parses it into FilterOption items and
 * sets a TypeAdapter on the grid. The returned PickerState is shared with the task, so its items
 * field stays null until a fetch succeeds.
 */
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import online.tv.app.R;

public class IconPickerDialog {

    /**
     * Set by showIconPicker and read by the task for the loading dialog and the adapter, so it
     * must be assigned before the task is created.
     */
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
    class LoadTypesTask extends AsyncTask<String, Integer, Connection.Response> {

        PickerState state;
        String typeId;

        LoadTypesTask(PickerState state, String typeId) {
            new LoadingDialog(IconPickerDialog.this.context, "");
            this.state = state;
            this.typeId = typeId;
        }

        @Override
        protected Connection.Response doInBackground(String... params) {
            try {

                Connection connection = Jsoup.connect(ApiConfig.baseUrl + "/" + ApiConfig.tvPath + "/hs/" + typeId + "/TYPES/");

                connection.method(Connection.Method.GET);

                connection.header("Accept-Language", "*");

                connection.userAgent(ApiConfig.getDeviceUserAgent());

                return connection.execute();

            } catch (Exception e) {
                // Any failure, from connecting to reading the response, yields null, which
                // onPostExecute treats as no data, leaving the grid without an adapter.
                LoadingDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Connection.Response result) {
            if (result != null) {
                String json = result.body();

                // Gson maps the body to a list of FilterOption, and the adapter is given the same
                // list object that is kept in state.items.
                state.items = new Gson().fromJson(json, new TypeToken<List<FilterOption>>() {
                }.getType());
                state.grid.setAdapter(new TypeAdapter(context, state.items));
                ((TypeAdapter) state.grid.getAdapter()).notifyDataSetChanged();
            }
            LoadingDialog.dismiss();
            cancel(true);
        }
    }

    public PickerState showIconPicker(Context context, String typeId) {
        this.context = context;

        PickerState state = new PickerState();

        View v = LayoutInflater.from(context).inflate(R.layout.select_user_icons, null);
        state.grid = v.findViewById(R.id.gridView);

        state.dialog = DialogFactory.create(context, v);
        state.dialog.setCancelable(true);

        new LoadTypesTask(state, typeId).execute();

        return state;
    }
}
