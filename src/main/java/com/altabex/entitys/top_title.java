/*
 * Groups references to Android views for a title area: two image buttons, two text views, a linear
 * layout and a search view. It has no constructor of its own and no logic. Each getter returns
 * null until the matching setter has been given a view, and the class only stores the views
 * without changing them.
 */
package com.altabex.entitys;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

public class top_title {
    private ImageButton leftbotton;
    private ImageButton rightbotton;
    private TextView textname;
    private TextView righttext;
    /**
     * Typed as a LinearLayout, not a TextView, so this left-side reference is a container of views
     * rather than a single text view.
     */
    private LinearLayout lefttext;
    private SearchView seach;

    public LinearLayout getLefttext() {
        return lefttext;
    }

    public void setLefttext(LinearLayout lefttext) {
        this.lefttext = lefttext;
    }

    public ImageButton getLeftbotton() {
        return leftbotton;
    }

    public void setLeftbotton(ImageButton leftbotton) {
        this.leftbotton = leftbotton;
    }

    public TextView getTextname() {
        return textname;
    }

    public void setTextname(TextView textname) {
        this.textname = textname;
    }

    public SearchView getSeach() {
        return seach;
    }

    public void setSeach(SearchView seach) {
        this.seach = seach;
    }

    public TextView getRighttext() {
        return righttext;
    }

    public void setRighttext(TextView righttext) {
        this.righttext = righttext;
    }

    public ImageButton getRightbotton() {
        return rightbotton;
    }

    public void setRightbotton(ImageButton rightbotton) {
        this.rightbotton = rightbotton;
    }
}
