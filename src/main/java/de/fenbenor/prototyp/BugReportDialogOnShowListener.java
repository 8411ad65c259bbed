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
    public final EditText textField;
    public final TextView valueView;
    public final EditText textField2;
    public final EditText textField3;

    public BugReportDialogOnShowListener(MainActivity activity, AlertDialog dialog,EditText textField, TextView valueView, EditText textField2, EditText textField3) {
        this.activity = activity;
        this.dialog = dialog;
        this.textField = textField;
        this.valueView = valueView;
        this.textField2 = textField2;
        this.textField3 = textField3;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Passes the stored values in the handler's parameter order, with the interface that fired the
        // event appended last.
        activity.onBugReportDialogShown(dialog,textField,valueView,textField2,textField3,dialogInterface);
    }
}
