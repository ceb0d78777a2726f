/*
 * Builds non-cancelable AlertDialogs from one shared singleton. customAlertDialog returns a
 * configured but unshown dialog with a positive button, an optional negative button and caller
 * callbacks, while the exception, network and network-info dialogs show themselves at once with a
 * single dismiss button. customNetworkDialog passes its fixed English texts through
 * DatabaseHandlerSelect.getLanguageData and keeps the results in instance fields, and
 * customNetworkInfoDialog reuses the stored title, so that title stays empty until
 * customNetworkDialog has run once. Every dialog consumes the back key, so only a button closes
 * it.
 */
package sipl.APS.base.commonclasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import sipl.APS.base.sqlite.DatabaseHandlerSelect;

public class CustomAlertDialog {

    /**
     * Created eagerly when the class loads; every caller shares this one object and therefore the
     * string fields below.
     */
    private static CustomAlertDialog instance = new CustomAlertDialog();
    /**
     * Filled by customNetworkDialog with the looked-up texts; alertTitle is also read by
     * customNetworkInfoDialog, so its value depends on the last network dialog built.
     */
    String alertTitle = "", alertMessage = "", alertBtn = "";
    String alertTitles = "", alertMessages = "", alertBtns = "";
    private CustomAlertDialog() {
    }

    public static CustomAlertDialog getInstance() {
        return instance;
    }

    /**
     * Does not call show(), so the caller must show the returned dialog. Button names go to the
     * builder as given, without lookup. When showNegativeButton is false, negativeButtonName and
     * negativeClickListener are ignored.
     */
    public AlertDialog customAlertDialog(@NonNull Context context, String title, String message, boolean showNegativeButton, String negativeButtonName, final CustomClickListener negativeClickListener, String positiveButtonName, final CustomClickListener positiveClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveClickListener != null) {
                    // The dialog is dismissed before the callback runs, and also when no listener
                    // is given, so pressing the button always closes it.
                    dialog.dismiss();
                    positiveClickListener.onCustomClick();
                } else {
                    dialog.dismiss();
                }
            }
        });
        if (showNegativeButton) {
            builder.setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeClickListener != null) {
                        dialog.dismiss();
                        negativeClickListener.onCustomClick();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        // On top of setCancelable(false), returning true consumes the back key before the dialog's
        // own key handling sees it; every other key returns false and passes through.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; // Swallow the back key
                }
                return false;
            }
        });

        return builder.create();
    }

    /**
     * Title and button text are fixed English strings and, unlike customNetworkDialog, are not
     * passed through the language lookup; the dialog is shown before the method returns.
     */
    public void customExceptionDialog(@NonNull Context context, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Error Status");
        builder.setMessage(message);
        builder.setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; // Swallow the back key
                }
                return false;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    public void customNetworkDialog(@NonNull Context context) {
        alertTitles = "Network Status";
        alertMessages = "Please check internet connection and try again!";
        alertBtns = "GOT IT";
        // Each lookup opens a new DatabaseHandlerSelect on the given context. The results go into
        // shared fields rather than locals, and that is what later supplies
        // customNetworkInfoDialog's title.
        alertTitle=new DatabaseHandlerSelect(context).getLanguageData(alertTitles);
        alertMessage=new DatabaseHandlerSelect(context).getLanguageData(alertMessages);
        alertBtn=new DatabaseHandlerSelect(context).getLanguageData(alertBtns);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setPositiveButton(alertBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; // Swallow the back key
                }
                return false;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The message is the label from CustomNetworkConnectivity.getNetworkInfo, for example
     * "NETWORK_TYPE WIFI" when the active network is Wi-Fi; the title is whatever
     * customNetworkDialog last stored, or empty before that.
     */
    public void customNetworkInfoDialog(@NonNull Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(alertTitle);
        builder.setMessage(CustomNetworkConnectivity.getInstance().getNetworkInfo(context));
        builder.setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; // Swallow the back key
                }
                return false;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Callback with no arguments, invoked only after the dialog has been dismissed by the button
     * it belongs to.
     */
    public interface CustomClickListener {
        void onCustomClick();
    }
}
