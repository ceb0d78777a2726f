package sipl.APS.base.commonclasses;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the modal "please wait" spinner that screens show while a request runs; the caller
 * shows and dismisses it, so the user cannot cancel it.
 */
public class CustomProgressDialog {

    private static CustomProgressDialog instance = new CustomProgressDialog();

    private CustomProgressDialog() {
    }

    public static CustomProgressDialog getInstance() {
        return instance;
    }

    public Dialog customProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
