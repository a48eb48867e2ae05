package angry.developer.tv.standart;

import android.app.Application;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.s;

public class Global extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Picasso.Builder builder = new Picasso.Builder(this);
        builder.downloader(new s(this, Integer.MAX_VALUE));

        Picasso built = builder.build();
        built.n(true);
        Picasso.setSingletonInstance(built);
    }
}
