/*
 * At application start, builds a Picasso instance with an OkHttp disk cache sized
 * Integer.MAX_VALUE bytes and debug source indicators, and installs it as the singleton before any
 * image loads.
 */
package angry.developer.tv.standart;

import android.app.Application;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

public class Global extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Picasso.Builder builder = new Picasso.Builder(this);
        builder.downloader(new OkHttp3Downloader(this, Integer.MAX_VALUE));

        Picasso built = builder.build();
        built.setIndicatorsEnabled(true);
        Picasso.setSingletonInstance(built);
    }
}
