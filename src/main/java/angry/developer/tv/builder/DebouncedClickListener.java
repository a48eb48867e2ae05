package angry.developer.tv.builder;

import android.os.SystemClock;
import android.view.View;

/**
 * Each click is reported as either single or double, never both; a double click is still preceded
 * by its own single click.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long debounceMillis = 200;
    private long lastClickTime = 0;

    // A click that follows the previous one within debounceMillis counts as a double click.
    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < debounceMillis) {
            onDoubleClick();
        } else {
            onSingleClick();
        }
        // The time is read again after the handler runs, so a slow handler shortens the window for
        // the next click.
        lastClickTime = SystemClock.elapsedRealtime();
    }

    public abstract void onSingleClick();
    public abstract void onDoubleClick();
}
