/*
 * Holds a bug report dialog, its three text fields and a text view, and when the dialog is shown
 * hands all of them to a handler method on MainActivity.
 */
package de.fenbenor.prototyp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

public final class BugReportDialogOnShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText title;
    public final TextView message;
    public final EditText description;
    public final EditText steps;

    public BugReportDialogOnShowListener(MainActivity activity, AlertDialog dialog,EditText title, TextView message, EditText description, EditText steps) {
        this.activity = activity;
        this.dialog = dialog;
        this.title = title;
        this.message = message;
        this.description = description;
        this.steps = steps;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Passes the stored values in the handler's parameter order, with the interface that fired the
        // event appended last.
        activity.onBugReportDialogShown(dialog,title,message,description,steps,dialogInterface);
    }
}
