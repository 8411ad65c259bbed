/*
 * Click listener for a report card that keeps an entry, a community item, two layouts and two text
 * views, and on click forwards them with the clicked view to a MainActivity handler.
 */
package de.fenbenor.prototyp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ReportCardClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MainActivity.Entry entry;
    public final MainActivity.CommunityItem item;
    public final LinearLayout card;
    public final LinearLayout actions;
    public final TextView header;
    public final TextView body;

    public ReportCardClickListener(MainActivity activity, MainActivity.Entry entry, MainActivity.CommunityItem item, LinearLayout card, LinearLayout actions, TextView header, TextView body) {
        this.activity = activity;
        this.entry = entry;
        this.item = item;
        this.card = card;
        this.actions = actions;
        this.header = header;
        this.body = body;
    }

    @Override
    public final void onClick(View view) {
        // No work is done here; any change to the card happens in the activity's handler, which receives
        // the same widget references on every click.
        activity.onReportCardClick(entry,item,card,actions,header,body,view);
    }
}
