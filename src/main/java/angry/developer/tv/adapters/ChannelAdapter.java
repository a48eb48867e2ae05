/*
 * Lists the channels held in MainActivity.channels as rows of a list view, binding each row's
 * icon, name, category, country, status and star rating, and putting a native ad into some rows.
 * Rows are inflated once and recycled through a ChannelViewHolder kept in the view tag. A tap on a
 * row starts a chain of animations: animateChannelClick shrinks the row, ScaleEndListener grows it
 * back, and OpenChannelListener then opens the Channel activity for that row's item. Every bind
 * also replays a grow-in animation on the row.
 */
package angry.developer.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.AdHelper;
import angry.developer.tv.builder.AngryImageView;
import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.builder.ImageLoader;
import angry.developer.tv.model.detail.ChannelItem;

import online.tv.app.R;

public class ChannelAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so a recycled row is rebound without repeated findViewById
     * lookups; one holder is stored as the tag of each inflated row.
     */
    static class ChannelViewHolder {

        AngryImageView icon;
        TextView name;
        ImageView category, country, status;
        TextView categoryName, countryName, statusName;
        ImageView star1, star2, star3, star4, star5;
        LinearLayout parent;
        LinearLayout groupCategory, groupCountry, groupStatus;
        LinearLayout nativeContainer;
    }

    /**
     * Shrinks the tapped row to half size around its centre in 350 ms; the ScaleEndListener
     * attached here carries the item on, so the channel opens only after this shrink and the
     * following grow-back have both ended.
     */
    private void animateChannelClick(View freshView, ChannelItem item, View view) {
        ScaleAnimation animation = new ScaleAnimation(1, 0.5f, 1, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setAnimationListener(new ScaleEndListener(this, freshView, item));
        animation.setDuration(350);
        freshView.startAnimation(animation);
    }

    @Override
    public int getCount() {
        // Count and items are read from the shared static list on each call, not from a copy held
        // by this adapter.
        return MainActivity.channels.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChannelViewHolder holder = null;
        View resultView = convertView;

        // A null convertView means no row is available for reuse, so a fresh one is inflated and
        // its children looked up once; otherwise the holder saved in the tag already points at
        // them.
        if (null == convertView) {
            holder = new ChannelViewHolder();

            resultView = LayoutInflater.from(MainActivity.context).inflate(R.layout.item_channel, parent, false);

            holder.category = resultView.findViewById(R.id.category);
            holder.country = resultView.findViewById(R.id.country);
            holder.status = resultView.findViewById(R.id.status);

            holder.name = resultView.findViewById(R.id.name);

            holder.icon = resultView.findViewById(R.id.icon);

            holder.parent = resultView.findViewById(R.id.parent);

            holder.star1 = resultView.findViewById(R.id.star1);
            holder.star2 = resultView.findViewById(R.id.star2);
            holder.star3 = resultView.findViewById(R.id.star3);
            holder.star4 = resultView.findViewById(R.id.star4);
            holder.star5 = resultView.findViewById(R.id.star5);

            holder.groupCategory = resultView.findViewById(R.id.groupCategory);
            holder.groupCountry = resultView.findViewById(R.id.groupCountry);
            holder.groupStatus = resultView.findViewById(R.id.groupStatus);

            holder.countryName = resultView.findViewById(R.id.countryName);
            holder.categoryName = resultView.findViewById(R.id.categoryName);
            holder.statusName = resultView.findViewById(R.id.statusName);

            holder.nativeContainer = resultView.findViewById(R.id.parentNative);

            resultView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) resultView.getTag();
        }

        // Native ad only in selected rows, when ads are enabled; decided at every bind, so a
        // recycled row drops the ad of the position it was built for
        if (MainActivity.supportInfo.showNativeListAds && (position == 1 || position / 5 == 5)) {
            holder.nativeContainer.removeAllViews();
            AdHelper.showNativeAd(MainActivity.context, holder.nativeContainer);
        } else {
            holder.nativeContainer.removeAllViews();
        }

        final ChannelItem item = MainActivity.channels.get(position);

        holder.icon.setFixedSquare(true);
        holder.icon.setImageUrl(item.icon);

        // These helper objects are created only for their effect of loading an icon or setting
        // text on the given view; the instances are not stored here.
        new ImageLoader(holder.category, item.category.icon);
        new ImageLoader(holder.status, item.status.icon);
        new ImageLoader(holder.country, item.country.icon);

        new HtmlTextSetter(holder.name, item.name);
        new HtmlTextSetter(holder.categoryName, item.category.name);
        new HtmlTextSetter(holder.countryName, item.country.name);
        new HtmlTextSetter(holder.statusName, item.status.name);

        // Each star shows once the rating passes its index: rating 3 shows stars one to three and
        // hides four and five, while the fifth star needs a rating of exactly 5.
        holder.star1.setVisibility(item.rating > 0 ? View.VISIBLE : View.GONE);
        holder.star2.setVisibility(item.rating > 1 ? View.VISIBLE : View.GONE);
        holder.star3.setVisibility(item.rating > 2 ? View.VISIBLE : View.GONE);
        holder.star4.setVisibility(item.rating > 3 ? View.VISIBLE : View.GONE);
        holder.star5.setVisibility(item.rating == 5 ? View.VISIBLE : View.GONE);

        // Durations grow by 300 ms per star, so the stars fade in one after another.
        holder.star1.animate().alpha(1).setDuration(300);
        holder.star2.animate().alpha(1).setDuration(600);
        holder.star3.animate().alpha(1).setDuration(900);
        holder.star4.animate().alpha(1).setDuration(1200);
        holder.star5.animate().alpha(1).setDuration(1500);

        holder.icon.animate().alpha(1).setDuration(900);
        holder.name.animate().alpha(1).setDuration(1200);
        holder.groupCategory.animate().alpha(1).setDuration(300);
        holder.groupCountry.animate().alpha(1).setDuration(900);
        holder.groupStatus.animate().alpha(1).setDuration(1500);

        final View freshView = resultView;
        // The click listener is replaced on every bind, so a recycled row opens the item it
        // currently shows, captured here as final.
        holder.parent.setOnClickListener(view -> {
            animateChannelClick(freshView, item, view);
        });

        // Each bind grows the row from half size to full over 500 ms around its centre, so rows
        // scrolled into view pop in.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1, 0.5f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        resultView.startAnimation(animation);

        return resultView;
    }
}
