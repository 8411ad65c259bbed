/*
 * Click listener for a comment card with the same captured shape as the report card listener: an
 * entry, a community item, two layouts and two text views, forwarded with the clicked view to a
 * MainActivity handler.
 */
package de.fenbenor.prototyp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CommentCardClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MainActivity.Entry entry;
    public final MainActivity.CommunityItem item;
    public final LinearLayout layout;
    public final LinearLayout layout2;
    public final TextView valueView;
    public final TextView valueView2;

    public CommentCardClickListener(MainActivity activity, MainActivity.Entry entry, MainActivity.CommunityItem item, LinearLayout layout, LinearLayout layout2, TextView valueView, TextView valueView2) {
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
        // Each click calls the handler again with the same references captured at construction.
        activity.onCommentCardClick(entry,item,layout,layout2,valueView,valueView2,view);
    }
}
