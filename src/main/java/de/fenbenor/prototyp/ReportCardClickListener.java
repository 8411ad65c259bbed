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
    public final LinearLayout layout;
    public final LinearLayout layout2;
    public final TextView valueView;
    public final TextView valueView2;

    public ReportCardClickListener(MainActivity activity, MainActivity.Entry entry, MainActivity.CommunityItem item, LinearLayout layout, LinearLayout layout2, TextView valueView, TextView valueView2) {
        this.activity = activity;
        this.entry = entry;
        this.item = item;
        this.layout = layout;
        this.layout2 = layout2;
        this.valueView = valueView;
        this.valueView2 = valueView2;
    }

    @Override
    public final void onClick(View view) {
        // No work is done here; any change to the card happens in the activity's handler, which receives
        // the same widget references on every click.
        activity.onReportCardClick(entry,item,layout,layout2,valueView,valueView2,view);
    }
}
