package sipl.APS.base.commonclasses;

/**
 * Button callback of the dialogs that AlertDialogManager shows.
 */
public interface ICustomClickListener {
    void onClick();
}
