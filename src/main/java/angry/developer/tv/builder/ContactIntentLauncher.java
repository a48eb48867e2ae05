/*
 * Turns contact text into an action: an email address opens a mail chooser, a phone number opens
 * the dialer, and a web URL opens a viewer. The checks run in that order, so the first matching
 * pattern wins. Text matching none of them starts nothing.
 */
package angry.developer.tv.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

public class ContactIntentLauncher {
    public ContactIntentLauncher(Context context, String text) {
        Intent intent = null;
        if(isEmail(text)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", text, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
            intent = Intent.createChooser(intent, "Send email...");
        }
        else if(isPhone(text)) {
            intent = new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", text, null));
        }
        else if(isUrl(text)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(text));
        }

        if(intent != null)
            context.startActivity(intent);
    }

    /**
     * Each Patterns check calls matcher on the string, so null text throws a NullPointerException.
     */
    public static boolean isEmail(String str) {
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }
    public static boolean isPhone(String str) {
        return Patterns.PHONE.matcher(str).matches();
    }
    public static boolean isUrl(String str) {
        return Patterns.WEB_URL.matcher(str).matches();
    }
}
