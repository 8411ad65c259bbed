/*
 * Click listener for a moderation detail dialog that stores a text, a JSON object, the dialog, two
 * buttons, a flag and a key, and forwards them with the clicked view to a MainActivity handler.
 */
package de.fenbenor.prototyp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;

public final class ModerationDetailClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String text;
    public final JSONObject json;
    public final AlertDialog dialog;
    public final Button button;
    public final Button button2;
    public final boolean flag;
    public final String key;

    public ModerationDetailClickListener(MainActivity activity, String text, JSONObject json, AlertDialog dialog, Button button, Button button2, boolean flag, String key) {
        this.activity = activity;
        this.text = text;
        this.json = json;
        this.dialog = dialog;
        this.button = button;
        this.button2 = button2;
        this.flag = flag;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {

        // The key is forwarded after the flag and just before the view, matching the constructor's
        // parameter order.
        activity.onModerationDetailClick(text,json,dialog,button,button2,flag,key,view);

    }
}
