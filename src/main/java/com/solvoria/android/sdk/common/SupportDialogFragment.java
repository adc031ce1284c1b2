/*
 * Shows a cancelable alert warning that the app, named in the message, is not authorized. Close
 * only dismisses the alert. Report opens an email to support with a subject and a body that carry
 * the app name and package name.
 */
package com.solvoria.android.sdk.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.solvoria.android.sdk.common.message.Messages;
import com.solvoria.android.sdk.common.dialog.AlertDialogFragment;
import com.solvoria.android.sdk.common.util.AppInfoUtil;
import com.solvoria.android.sdk.common.util.EmailIntents;

public class SupportDialogFragment extends AlertDialogFragment{

    public static final String TAG = "ab";
    
    public static SupportDialogFragment newInstance(){
        return new SupportDialogFragment();
    }
    
    @Override
    public Dialog onCreateDialog(AlertDialog.Builder builder) {
        // The warning text is a format string filled with the app's display name from AppInfoUtil.
        String msg = String.format(Messages.getUnauthorizedAppWarning(), AppInfoUtil.getAppName(getActivity()));
        return builder
                .setTitle(Messages.getInvalidLoginTitle())
                .setMessage(msg)
                .setNegativeButton(Messages.getCloseButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(Messages.getReportButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendSupportEmail();
                    }
                })
                .setCancelable(true)
                .create();
    }
    
    void sendSupportEmail() {
        // The intent comes from EmailIntents, and the body format receives the app name first and
        // the package name second.
        Intent sendIntent = EmailIntents.createMailIntent(getActivity(), "support@mail.example");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getReportTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(Messages.getReportDetails(),
                AppInfoUtil.getAppName(getActivity()), getActivity().getPackageName()));
        startActivity(sendIntent);
    }
}
