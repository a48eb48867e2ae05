/*
 * Runs the app once against a fresh TvServer and reports what a user would see: the category
 * names, then each loaded channel with its category, country and status, then a PNG of the main
 * window under target. TestEnv.stop runs in finally, so the server stops even when a step throws.
 */
package angry.developer.tv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import angry.developer.tv.model.detail.ChannelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The start (README: mvn test -Dtest=StartApp): the app against the backend replacement, as a user sees it. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestEnv.start();
        try {
            MainActivity activity = TestEnv.startMain();
            StringBuilder row = new StringBuilder();
            // Builds " | name | name …" from the category row in screen order.
            for (int i = 0; i < MainActivity.categoryLayout.getChildCount(); i++) {
                View item = MainActivity.categoryLayout.getChildAt(i);
                row.append(" | ").append(((TextView) item.findViewById(online.tv.app.R.id.name)).getText());
            }
            System.out.println("Categories:" + row);
            System.out.println("Channels (" + MainActivity.channels.size() + "):");
            for (ChannelItem item : MainActivity.channels) {
                System.out.println("  " + item.name + " — " + item.category.name + ", " + item.country.name + ", " + item.status.name);
            }
            View root = activity.getWindow().getDecorView();
            // Draws the decor view at its laid-out size; mkdirs lets the write succeed when target
            // does not exist yet, and PNG ignores the quality value of 100.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/main-screen.png");
        } finally {
            TestEnv.stop();
        }
    }
}
