/*
 * Captures an English translation dialog, a raw ArrayList, a string array, a text field, a JSON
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
    /**
     * Raw list type: the element type is not checked at compile time, so its contents depend on
     * what the caller stored.
     */
    public final ArrayList list;
    public final EditText textField;
    public final String[] strings;
    public final JSONObject json;
    public final Runnable runnable;

    public EnglishTranslationDialogOnShowListener(MainActivity activity, AlertDialog dialog, ArrayList list, String[] strings, EditText textField, JSONObject json, Runnable runnable) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
        this.strings = strings;
        this.textField = textField;
        this.json = json;
        this.runnable = runnable;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        activity.onEnglishTranslationDialogShown(dialog,list,strings,textField,json,runnable,dialogInterface);
    }
}
