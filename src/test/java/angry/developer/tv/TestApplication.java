package angry.developer.tv;

import angry.developer.tv.standart.Global;

import com.squareup.picasso.Picasso;

/**
 * The Application for tests (robolectric.properties). Robolectric makes a new Application for each
 * test in the same class loader, where Picasso's singleton is still set and Global would throw.
 */
public class TestApplication extends Global {
    @Override
    public void onCreate() {
        try {
            // Clearing the static field lets Global install Picasso's singleton again for this
            // test.
            java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails every test here at once, rather than later and elsewhere.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
