/*
 * Builds and shows a dialog filled with the select_driver layout and styled with MyDialogTheme; no
 * reference to it is kept.
 */
package gallevio.in.trukor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import gallevio.in.trukor.R;

public class InternetAlertDialog {

    public static void AlretDialog(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context,R.style.MyDialogTheme);
        // A null parent means the layout root's own layout_ attributes are ignored when it is
        // inflated.
        View view =inflater.inflate(R.layout.select_driver, null);
        builderSingle.setView(view);
        AlertDialog alertDialog = builderSingle.create();
        alertDialog.show();
    }

}
