/*
 * Loads a URL into any ImageView with Picasso as soon as it is constructed. It shows a
 * placeholder, tries the offline cache first, and retries over the network on failure. On API 21
 * and up it clips the view to its outline.
 */
package angry.developer.tv.builder;

import android.os.Build;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import online.tv.app.R;

public class ImageLoader {
    public ImageLoader(final ImageView view, final String url) {
        // A null view or URL does nothing. An empty URL is handed to Picasso as null in both
        // attempts.
        if(view != null && url != null) {
            RequestCreator requestCreator = Picasso.get().load(url.isEmpty() ? null : url);
            requestCreator.placeholder(R.drawable.photo_preloader);
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator.into(view, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    // The offline load failed, so load again without the offline policy.
                    RequestCreator requestCreator = Picasso.get().load(url.isEmpty() ? null : url);
                    requestCreator.placeholder(R.drawable.photo_preloader);
                    requestCreator.into(view);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setClipToOutline(true);
            }
        }
    }
}
