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
    public final Spinner viewMode;
    public final Spinner language;
    public final Switch showTemperature;
    public final Switch showHumidity;
    public final Switch showSize;
    public final Switch showCommunity;
    public final Switch moderatorMode;
    public final Switch ownOnly;

    /**
     * Switches are told apart only by position; the caller that builds the dialog and the handler
     * must agree on that order, so adding a control means extending both signatures as well as
     * this one.
     */
    public SettingsOnShowListener(MainActivity activity, AlertDialog dialog, Spinner viewMode, Spinner language, Switch showTemperature, Switch showHumidity, Switch showSize, Switch showCommunity, Switch moderatorMode, Switch ownOnly) {
        this.activity = activity;
        this.dialog = dialog;
        this.viewMode = viewMode;
        this.language = language;
        this.showTemperature = showTemperature;
        this.showHumidity = showHumidity;
        this.showSize = showSize;
        this.showCommunity = showCommunity;
        this.moderatorMode = moderatorMode;
        this.ownOnly = ownOnly;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        activity.onSettingsShown(dialog,viewMode,language,showTemperature,showHumidity,showSize,showCommunity,moderatorMode,ownOnly,dialogInterface);
    }
}
