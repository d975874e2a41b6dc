package com.selvitix.ltw.learnteachworld.Notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds simple confirm dialogs and reports the button pressed to the screen that owns them. The
 * context passed in must implement AlertDialogListener; the "from" id given to showAlertDialog
 * comes back with the click so one screen can tell its dialogs apart.
 */
public class AlertDialogHelper {

    private final Context context;
    private final AlertDialogListener callBack;

    public AlertDialogHelper(Context context) {
        this.context = context;
        this.callBack = (AlertDialogListener) context;
    }

    /**
     * An empty title shows no title bar. The dialog closes after either button.
     */
    public void showAlertDialog(String title, String message, String positive, String negative,
                                final int from, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onPositiveClick(from);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onNegativeClick(from);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public interface AlertDialogListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }
}
