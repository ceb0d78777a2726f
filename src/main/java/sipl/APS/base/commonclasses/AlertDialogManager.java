/*
 * Builds and shows modal alert dialogs with an OK button and, when asked, a second button. Both
 * public methods follow the same steps: set the title and message, attach button handlers that
 * dismiss the dialog and then run the caller's callback, swallow the back key, and block
 * cancelling by touching outside. The dialog can therefore close only through its buttons. The
 * second method differs only in taking the button labels from the caller instead of using "OK" and
 * "Cancel".
 */
package sipl.APS.base.commonclasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class AlertDialogManager {
    /**
     * Every dialog is built from this context, so it must be able to host a window for show() to
     * succeed.
     */
    Context context;
    public AlertDialogManager(Context context) {
        this.context=context;
    }

    /**
     * A null listener is allowed for either button, and that button then only dismisses the
     * dialog.
     */
    public void showDialog(String title, String message, boolean isCancel,final ICustomClickListener onpositiveClickListener, final ICustomClickListener onNegativeClick){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the callback runs, so the callback never sees
                // this dialog on screen.
                if(onpositiveClickListener!=null) {
                    dialog.dismiss();
                    onpositiveClickListener.onClick();
                }
                else{
                    dialog.dismiss();
                }
            }


        });

        // With isCancel false there is no second button, and OK becomes the only way to close the
        // dialog.
        if(isCancel) {
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if(onNegativeClick!=null) {
                        dialog.dismiss();
                        onNegativeClick.onClick();
                    }
                    else{
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog , int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it cannot cancel the dialog; every other
                // key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });
        final AlertDialog alertDialog = dialog.create();
        // Together with the back-key handler, this leaves the buttons as the only way to dismiss
        // the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * btnNegativeTitle is read only when isCancel is true; otherwise no negative button is added
     * whatever label is passed.
     */
    public void showDialogWithButtonTitle(String btnpositiveTitle, String btnNegativeTitle,String title, String message, boolean isCancel,final ICustomClickListener onpositiveClickListener, final ICustomClickListener onNegativeClick){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(btnpositiveTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(onpositiveClickListener!=null) {
                    dialog.dismiss();
                    onpositiveClickListener.onClick();
                }
                else{
                    dialog.dismiss();
                }
            }


        });

        if(isCancel) {
            dialog.setNegativeButton(btnNegativeTitle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if(onNegativeClick!=null) {
                        dialog.dismiss();
                        onNegativeClick.onClick();
                    }
                    else{
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog , int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * A callback with no arguments; the button handlers above take ICustomClickListener instead.
     */
    public interface CustomClickListener{
        void onCustomClick();
    }
}
