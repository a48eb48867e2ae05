/*
 * Shows HTML in a TextView after turning every whitespace character, newlines included, into a
 * space, so only tags such as <br> break lines.
 */
package angry.developer.tv.builder;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

public class HtmlTextSetter {
    public HtmlTextSetter(TextView view, String text) {
        text = text.replaceAll("\\s", " ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else{
            view.setText(Html.fromHtml(text));
        }
    }
}
