/*
 * Asks the user to confirm leaving a registration flow once that flow reaches a fixed completion
 * URL. showIfNeeded decides whether to show the dialog, onAttach picks up the host activity as a
 * RegisterCancelListener, and the positive button calls that listener.
 */
package com.solvoria.android.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.solvoria.android.sdk.common.dialog.AlertDialogFragment;
import com.solvoria.android.sdk.common.message.Messages;

public class RegisterConfirmDialogFragment extends AlertDialogFragment {

    public static final String logTag = "d";

    private RegisterCancelListener listener;

    public static RegisterConfirmDialogFragment newInstance() {
        return new RegisterConfirmDialogFragment();
    }

    /**
     * Returns true only when the dialog was shown; a host without the listener, a null URL or a
     * URL that does not start with the constant all give false.
     */
    public static boolean showIfNeeded(FragmentActivity fragmentActivity, String url) {
        if (!(fragmentActivity instanceof RegisterCancelListener)) {
            return false;
        }

        if (url != null && url.startsWith(Constants.AMEBA_REGISTER_MAIL_INPUT_COMPLETE_URL)) {
            RegisterConfirmDialogFragment dialog = RegisterConfirmDialogFragment.newInstance();
            // logTag doubles as the fragment tag in the manager.
            dialog.show(fragmentActivity.getSupportFragmentManager(), RegisterConfirmDialogFragment.logTag);
            return true;
        }

        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RegisterCancelListener) {
            // The listener stays null for other hosts, and a positive click then does nothing.
            listener = (RegisterCancelListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(AlertDialog.Builder builder) {
        return builder.setTitle(Messages.getConfirmButton())
            .setMessage(Messages.getCancelRegistrationMessage())
            .setNegativeButton(Messages.getCancelButton(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setPositiveButton(Messages.getOkButton(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener == null) {
                        return;
                    }
                    listener.onAmebaRegisterCancelPositiveClicked();
                }
            }).setCancelable(true)
            .create();
    }

    public interface RegisterCancelListener {
        void onAmebaRegisterCancelPositiveClicked();
    }
}
