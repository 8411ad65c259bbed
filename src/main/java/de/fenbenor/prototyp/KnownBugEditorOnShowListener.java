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
    public final EditText title;
    public final TextView message;
    public final EditText description;
    public final EditText status;
    public final Runnable done;
    public final JSONObject bug;

    public KnownBugEditorOnShowListener(MainActivity activity, AlertDialog dialog,EditText title, EditText description, TextView message, EditText status,JSONObject bug, Runnable done) {
        this.activity = activity;
        this.dialog = dialog;
        this.title = title;
        this.message = message;
        this.description = description;
        this.status = status;
        this.bug = bug;
        this.done = done;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Order here is title, description, message, status, matching the constructor rather than
        // the field declarations.
        activity.onKnownBugEditorShown(dialog,title,description,message, status,bug,done,dialogInterface);
    }
}
