/*
 * An ImageView that loads a picture with Picasso from a URL or a drawable resource. It tries the
 * offline cache first, falls back to the network, and applies an optional placeholder and outline
 * clipping. The fixedSquare flag, set through setFixedSquare before a remeasure, lets onMeasure
 * override the measured size.
 */
package angry.developer.tv.builder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import online.tv.app.R;

@SuppressLint("AppCompatCustomView")
public class AngryImageView extends ImageView {

    public AngryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean fixedSquare = false;
    /**
     * Alias for this, so the anonymous Picasso callbacks can refer to the view.
     */
    private final ImageView view = this;

    public void setImageUrl(String url) {
        loadImage(url, -1, true, true);
    }

    /**
     * A src of -1 means no resource. If url is null and src is set, the resource loads. If url is
     * set and src is -1, the url loads, with an empty string passed as null. If both are set, the
     * url loads and src is ignored. If url is null and src is -1, nothing happens.
     */
    public void loadImage(final String url, int src, final boolean usePlaceHolder, boolean roundedCorners) {
        if(view != null && (url != null || src != -1)) {
            Picasso picasso = Picasso.get();
            RequestCreator requestCreator;
            if(url == null && src != -1) {
                requestCreator = picasso.load(src);
            }
            else if(url != null && src == -1) {
                requestCreator = picasso.load(url.isEmpty() ? null : url);
            }
            else {
                requestCreator = picasso.load(url);
            }
            // OFFLINE makes this first attempt read only from the disk cache, so a cache miss ends
            // in onError.
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            if(usePlaceHolder) {
                requestCreator.placeholder(R.drawable.photo_preloader);
            }
            requestCreator.into(view, new Callback() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // The offline load failed, so load again without the offline policy.
                    RequestCreator requestCreator = Picasso.get().load(url);
                    if(usePlaceHolder) {
                        requestCreator.placeholder(R.drawable.photo_preloader);
                    }
                    requestCreator.into(view);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Passing false turns clipping off again, undoing an earlier rounded load.
                setClipToOutline(roundedCorners);
            }
        }
    }

    public void setImageUrlWithPlaceholder(String url, boolean usePlaceHolder) {
        loadImage(url, -1, usePlaceHolder, true);
    }

    public boolean getFixedSquare() {
        return fixedSquare;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixedSquare)
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    public void setFixedSquare(boolean square) {
        this.fixedSquare = square;
        measure(this.getMeasuredWidth(), this.getMeasuredHeight());
    }
}
