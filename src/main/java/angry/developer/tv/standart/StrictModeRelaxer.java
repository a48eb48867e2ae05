/*
 * Constructing it sets the calling thread's StrictMode policy to permit everything, including
 * network and disk access.
 */
package angry.developer.tv.standart;

import android.os.StrictMode;

public class StrictModeRelaxer {

    public StrictModeRelaxer() {
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
