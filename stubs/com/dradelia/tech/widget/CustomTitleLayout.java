package com.dradelia.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host framework's page title: a left button and a title. The left button's id
 * is its drawable's id, and click listeners go to it.
 */
public class CustomTitleLayout extends LinearLayout {
    private final ImageView leftBtn;
    private final TextView title;

    public CustomTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftBtn = new ImageView(context);
        leftBtn.setVisibility(GONE);
        title = new TextView(context);
        title.setTextSize(20);
        title.setPadding(24, 0, 0, 0);
        addView(leftBtn);
        addView(title);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setLeftBtn(int drawableId) {
        leftBtn.setId(drawableId);
        leftBtn.setImageResource(drawableId);
        leftBtn.setVisibility(VISIBLE);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        leftBtn.setOnClickListener(l);
    }
}
