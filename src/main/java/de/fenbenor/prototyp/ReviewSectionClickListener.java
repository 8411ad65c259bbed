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
    public final String firstText;
    public final String text;
    public final String secondText;
    public final LinearLayout layout;
    public final Button button;
    public final Button secondButton;
    public final boolean flag;

    public ReviewSectionClickListener(MainActivity activity, String firstText, String secondText, LinearLayout layout, Button button, Button secondButton, boolean flag, String text) {
        this.activity = activity;
        this.firstText = firstText;
        this.text = text;
        this.secondText = secondText;
        this.layout = layout;
        this.button = button;
        this.secondButton = secondButton;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        // Argument order follows the constructor, so text comes after flag even though its field is
        // declared second; keep both in step when changing either.
        activity.onReviewSectionClick(firstText,secondText,layout,button,secondButton,flag,text,view);
    }
}
