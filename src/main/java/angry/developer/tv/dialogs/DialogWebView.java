/*
 * A WebView that reports itself as a text editor, so the soft keyboard can attach to it.
 */
package angry.developer.tv.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DialogWebView extends WebView {
    public DialogWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
