package gallevio.in.trukor.utils;

import android.app.ProgressDialog;
import android.content.Context;

import gallevio.in.trukor.R;

public class ProgressDialogUtils {
    /**
     * Only one reference is kept, so a second create first closes the dialog it replaces (the
     * wallet's two tabs each open one at once).
     */
    private static ProgressDialog progressDialog;

    public ProgressDialogUtils() {

    }

    public static void createProgressDialoge(Context context, String msg) {
        dissmisProgress();
        progressDialog = new ProgressDialog(context,R.style.MyAlertDialogStyle);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    public static void dissmisProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
