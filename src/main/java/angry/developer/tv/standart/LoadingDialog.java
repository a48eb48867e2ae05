/*
 * Keeps at most one loading dialog on screen through a static field: each new instance cancels the
 * previous dialog first, and the static dismiss closes whichever one is current from anywhere,
 * such as a player listener.
 */
package angry.developer.tv.standart;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import online.tv.app.R;

public class LoadingDialog {


    private static ProgressDialog dialog;

    public LoadingDialog(Context context, String message){
        if(dialog != null)
            dialog.cancel();

        dialog = ProgressDialog.show(context, null, message);
        Window window = dialog.getWindow();
        // Without a window the plain progress dialog stays as shown, without the transparent
        // background or custom layout.
        if (window == null)
            return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.progress_loading, null);
        TextView text = layout.findViewById(R.id.message);
        text.setText(message);
        dialog.setContentView(layout);
    }

    public static void dismiss(){
        if(dialog != null)
            dialog.cancel();
    }

}
