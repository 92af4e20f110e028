package gallevio.in.trukor.utils.internet_check;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import gallevio.in.trukor.R;

public class InternetConnector_Receiver extends BroadcastReceiver {
    public AlertDialog.Builder builderSingle;
    public AlertDialog dialog;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //show dialog

            builderSingle = new AlertDialog.Builder(context,R.style.MyDialogTheme);
            // Nothing is shown or dismissed unless MyApplic reports the activity as visible.
            boolean isVisible = MyApplic.isActivityVisible();
            Log.i("Activity is Visible ", "Is activity visible : " + isVisible);

            if (isVisible) {

                ConnectivityManager cm = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                // When connected, the dialog shown before is closed and a new select_driver dialog
                // is built and shown. The field keeps only the newest one.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view =inflater.inflate(R.layout.select_driver, null);
                    builderSingle.setView(view);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog  = builderSingle.create();
                    dialog. show();
                } else {

                    // Dismisses the dialog this receiver instance last showed, if any, not one shown
                    // by InternetAlertDialog.
                    if (dialog != null) {
                        dialog. dismiss();
                    }

                }
            }

        } catch (Exception e) {
            // Any exception is only printed and never rethrown.
            e.printStackTrace();
        }
    }
}
