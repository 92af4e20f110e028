package gallevio.in.trukor.utils;

import android.app.ProgressDialog;
import android.content.Context;

import gallevio.in.trukor.R;

public class ProgressDialogUtils {
    /**
     * Only one reference is kept. A second create replaces it, so dissmisProgress then closes only
     * the latest dialog.
     */
    private static ProgressDialog progressDialog;

    public ProgressDialogUtils() {

    }

    public static void createProgressDialoge(Context context, String msg) {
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
