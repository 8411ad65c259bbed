/*
 * Captures the settings dialog with two spinners and six switches, and on show hands every widget
 * plus the dialog interface to a MainActivity handler, so that handler runs once the dialog is
 * already displayed.
 */
package de.fenbenor.prototyp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Switch;

public final class SettingsOnShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final Spinner spinner1;
    public final Spinner spinner2;
    public final Switch switch1;
    public final Switch switch2;
    public final Switch switch3;
    public final Switch switch4;
    public final Switch switch5;
    public final Switch switch6;

    /**
     * Switches are told apart only by position; the caller that builds the dialog and the handler
     * must agree on that order, so adding a control means extending both signatures as well as
     * this one.
     */
    public SettingsOnShowListener(MainActivity activity, AlertDialog dialog, Spinner spinner1, Spinner spinner2, Switch switch1, Switch switch2, Switch switch3, Switch switch4, Switch switch5, Switch switch6) {
        this.activity = activity;
        this.dialog = dialog;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.switch3 = switch3;
        this.switch4 = switch4;
        this.switch5 = switch5;
        this.switch6 = switch6;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        activity.onSettingsShown(dialog,spinner1,spinner2,switch1,switch2,switch3,switch4,switch5,switch6,dialogInterface);
    }
}
