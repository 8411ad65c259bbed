/*
 * Captures an English translation dialog, its list of fields, a string array, a text field, a JSON
 * object and a Runnable, and when the dialog is shown forwards them to a MainActivity handler.
 */
package de.fenbenor.prototyp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONObject;

public final class EnglishTranslationDialogOnShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final ArrayList<EditText> fields;
    public final EditText description;
    public final String[] keys;
    public final JSONObject translation;
    public final Runnable done;

    public EnglishTranslationDialogOnShowListener(MainActivity activity, AlertDialog dialog, ArrayList<EditText> fields, String[] keys, EditText description, JSONObject translation, Runnable done) {
        this.activity = activity;
        this.dialog = dialog;
        this.fields = fields;
        this.keys = keys;
        this.description = description;
        this.translation = translation;
        this.done = done;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        activity.onEnglishTranslationDialogShown(dialog,fields,keys,description,translation,done,dialogInterface);
    }
}
