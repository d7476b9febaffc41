/*
 * Shows a tappable clear icon in the right compound slot of a text field and empties the text when
 * a finger is released over it. The icon is shown only while the field has text and focus, and it
 * is hidden by putting null in that slot while the drawable itself stays in a field. The
 * text-watcher and focus callbacks pass each event on to a single watcher or focus listener kept
 * from the matching setter.
 */
package com.plugin.login.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sydator.tech.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.plugin.login.R;
import com.plugin.login.context.AppContextHolder;

/**
 * 带清除按钮的EditText
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Kept apart from the view's compound drawables so that hiding the icon, which puts null in
     * the right slot, does not lose it.
     */
    private Drawable clearDrawable;  //清除按钮
    /**
     * Most recent non-null watcher given to addTextChangedListener; the TextWatcher callbacks
     * below pass each event on to it.
     */
    private TextWatcher userTextWatcher;
    private View.OnFocusChangeListener userFocusListener;

    public ClearEditText(Context context) {
        super(context);
        initDrawable();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        // Index 2 of getCompoundDrawables is the right drawable, so an icon set there in the
        // layout is used as the clear icon; otherwise the bundled icon_clear is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = Tools.getDrawable(AppContextHolder.getInstance().getContext(), R.drawable.icon_clear);
        }
        // A field that starts empty shows no icon, and one that already holds text shows it.
        setClearDrawableVisible(length() > 0);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // A null watcher is ignored; a later call replaces the stored watcher, while the earlier
        // one stays registered with the base class.
        if (watcher != null) {
            super.addTextChangedListener(watcher);
            userTextWatcher = watcher;
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        if (l != null) {
            super.setOnFocusChangeListener(l);
            userFocusListener = l;
        }
    }

    /**
     * Only swaps the stored icon; the right slot changes on the next setClearDrawableVisible call.
     */
    public void setRightDrawable(Drawable drawable) {
        clearDrawable = drawable;
    }

    /**
     * 设置清除图标是否显示
     */
    public void setClearDrawableVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Left, top and bottom drawables are passed back unchanged, so only the right slot is
        // affected.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当手指抬起的位置在clean的图标的区域
     * 我们将此视为进行清除操作
     */
    @Override
    @TransformedDCSDK
    public boolean onTouchEvent(MotionEvent event) {
        // When Monitor.onTouchEvent returns true, the event ends here with false and the base
        // class never sees it.
        if (Monitor.onTouchEvent(this, event))
            return false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // Hit-test on the icon's column: with width 300, paddingRight 10 and
                // totalPaddingRight 50, a release with x between 250 and 290 clears the text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // Clearing does not consume the event; the base class still handles the release.
        return super.onTouchEvent(event);
    }

    /**
     * 文字改变前监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (userTextWatcher != null) {
            userTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * 文字改变中监听
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before forwarding, so the icon follows the text: shown once text exists, hidden
        // when it becomes empty.
        setClearDrawableVisible(s.length() > 0);
        if (userTextWatcher != null) {
            userTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * 文字改变后监听
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (userTextWatcher != null) {
            userTextWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus always hides the icon; gaining focus shows it only if text exists, and
        // gaining focus with empty text leaves it unchanged.
        if (!focused) {
            setClearDrawableVisible(false);
        }
        if (focused && getText().length() > 0) {
            setClearDrawableVisible(true);
        }
    }
}
