/*
 * Click listener for a review section. It captures two texts, a layout, two buttons, a flag and
 * one more text when built, and forwards them with the clicked view to a MainActivity handler.
 */
package de.fenbenor.prototyp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class ReviewSectionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String speciesId;
    public final String result;
    public final String name;
    public final LinearLayout section;
    public final Button approveButton;
    public final Button rejectButton;
    public final boolean approved;

    public ReviewSectionClickListener(MainActivity activity, String speciesId, String name, LinearLayout section, Button approveButton, Button rejectButton, boolean approved, String result) {
        this.activity = activity;
        this.speciesId = speciesId;
        this.result = result;
        this.name = name;
        this.section = section;
        this.approveButton = approveButton;
        this.rejectButton = rejectButton;
        this.approved = approved;
    }

    @Override
    public final void onClick(View view) {
        // Argument order follows the constructor, so result comes after approved even though its field
        // is declared second; keep both in step when changing either.
        activity.onReviewSectionClick(speciesId,name,section,approveButton,rejectButton,approved,result,view);
    }
}
