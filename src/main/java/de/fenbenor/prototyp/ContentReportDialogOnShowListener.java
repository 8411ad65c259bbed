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
    public final EditText reason;
    public final TextView message;
    public final MainActivity.Entry entry;
    /**
     * Index supplied by the caller and forwarded unchanged; no range check happens here.
     */
    public final int index;
    public final String itemId;
    public final String itemText;
    public final String kind;

    public ContentReportDialogOnShowListener(MainActivity activity, AlertDialog dialog,EditText reason, TextView message,String kind,String itemText, MainActivity.Entry entry,String itemId, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.reason = reason;
        this.message = message;
        this.kind = kind;
        this.itemId = itemId;
        this.itemText = itemText;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The strings go out as kind and itemText, then itemId after entry, following constructor
        // order.
        activity.onContentReportDialogShown(dialog,reason,message,kind, itemText, entry, itemId,index,dialogInterface);
    }
}
