/*
 * Click listener for a moderation detail dialog that stores a text, a JSON object, the dialog, two
 * buttons, a flag and a status, and forwards them with the clicked view to a MainActivity handler.
 */
package de.fenbenor.prototyp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;

public final class ModerationDetailClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String title;
    public final JSONObject report;
    public final AlertDialog dialog;
    public final Button removeButton;
    public final Button dismissButton;
    public final boolean remove;
    public final String status;

    public ModerationDetailClickListener(MainActivity activity, String title, JSONObject report, AlertDialog dialog, Button removeButton, Button dismissButton, boolean remove, String status) {
        this.activity = activity;
        this.title = title;
        this.report = report;
        this.dialog = dialog;
        this.removeButton = removeButton;
        this.dismissButton = dismissButton;
        this.remove = remove;
        this.status = status;
    }

    @Override
    public final void onClick(View view) {

        // The status is forwarded after remove and just before the view, matching the
        // constructor's parameter order.
        activity.onModerationDetailClick(title,report,dialog,removeButton,dismissButton,remove,status,view);

    }
}
