/*
 * Shows a list of FilterOption entries, each as a name and an icon, fading each row in and
 * spinning its icon. Rows are recycled through a TypeViewHolder stored in the view tag.
 */
package angry.developer.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.builder.ImageLoader;
import angry.developer.tv.model.FilterOption;

import java.util.ArrayList;

import online.tv.app.R;

public class TypeAdapter extends BaseAdapter {
    private Context context;

    /**
     * Animation length shared across getView calls; it grows with each bind after position 0, so
     * it depends on the order of binds, not only on the position.
     */
    private int delay = 1000;
    private ArrayList<FilterOption> types;

    class TypeViewHolder {
        ImageView icon;
        TextView name;
    }

    public TypeAdapter(Context context, ArrayList<FilterOption> types) {
        this.context = context;

        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterOption o = types.get(position);
        // Each following item fades in a bit later than the previous one
        delay = position == 0 ? 1000 : delay + 200;

        TypeViewHolder holder = null;

        View v = convertView;
        if (v == null) {
            holder = new TypeViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_type, parent, false);

            holder.icon = v.findViewById(R.id.icon);
            holder.name = v.findViewById(R.id.name);

            v.setTag(holder);
        } else {
            holder = (TypeViewHolder) v.getTag();
        }

        new HtmlTextSetter(holder.name, o.name);
        new ImageLoader(holder.icon, o.iconUrl);

        v.animate().alpha(1).setDuration(delay);
        holder.icon.animate().rotation(360).setDuration(delay+100);

        return v;
    }
}
