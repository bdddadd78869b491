// Stand-in for the spots loading-dialog library (not served by a registry): an AlertDialog that
// shows a plain loading indicator.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        setView(new ProgressBar(context));
    }
}
