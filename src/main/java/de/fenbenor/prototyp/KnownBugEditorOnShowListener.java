/*
 * Captures a known-bug editor dialog, its text fields, a text view, a JSON object and a Runnable,
 * and on show forwards them to a MainActivity handler. The Runnable is passed along without being
 * run here, so when it runs is up to that handler.
 */
package de.fenbenor.prototyp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

public final class KnownBugEditorOnShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText textField;
    public final TextView valueView;
    public final EditText textField2;
    public final EditText textField3;
    public final Runnable runnable;
    public final JSONObject json;

    public KnownBugEditorOnShowListener(MainActivity activity, AlertDialog dialog,EditText textField, EditText textField2, TextView valueView, EditText textField3,JSONObject json, Runnable runnable) {
        this.activity = activity;
        this.dialog = dialog;
        this.textField = textField;
        this.valueView = valueView;
        this.textField2 = textField2;
        this.textField3 = textField3;
        this.json = json;
        this.runnable = runnable;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Order here is textField, textField2, valueView, textField3, matching the constructor rather than
        // the field declarations.
        activity.onKnownBugEditorShown(dialog,textField,textField2,valueView, textField3,json,runnable,dialogInterface);
    }
}
