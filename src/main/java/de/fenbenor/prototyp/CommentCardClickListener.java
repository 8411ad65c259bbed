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
    public final LinearLayout card;
    public final LinearLayout actions;
    public final TextView header;
    public final TextView body;

    public CommentCardClickListener(MainActivity activity, MainActivity.Entry entry, MainActivity.CommunityItem item, LinearLayout card, LinearLayout actions, TextView header, TextView body) {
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
        // Each click calls the handler again with the same references captured at construction.
        activity.onCommentCardClick(entry,item,card,actions,header,body,view);
    }
}
