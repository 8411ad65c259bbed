/*
 * Captures a content report dialog with its text field and text view, three strings, an entry and
 * an index. When the dialog appears, it passes them all with the dialog interface to a
 * MainActivity handler.
 */
package de.fenbenor.prototyp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

public final class ContentReportDialogOnShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText textField;
    public final TextView valueView;
    public final MainActivity.Entry entry;
    /**
     * Index supplied by the caller and forwarded unchanged; no range check happens here.
     */
    public final int index;
    public final String text;
    public final String secondText;
    public final String firstText;

    public ContentReportDialogOnShowListener(MainActivity activity, AlertDialog dialog,EditText textField, TextView valueView,String firstText,String secondText, MainActivity.Entry entry,String text, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.textField = textField;
        this.valueView = valueView;
        this.firstText = firstText;
        this.text = text;
        this.secondText = secondText;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The strings go out as firstText and secondText, then text after entry, following constructor
        // order.
        activity.onContentReportDialogShown(dialog,textField,valueView,firstText, secondText, entry, text,index,dialogInterface);
    }
}
