/*
 * Appends each part with its span covering exactly that part.
 */
package com.sydator.tech.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Stand-in for the host framework's styled-text builder.
 */
public class RichTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public void add(CharSequence part, Object span) {
        int start = text.length();
        text.append(part);
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void addColor(CharSequence part, int color) {
        add(part, new ForegroundColorSpan(color));
    }

    public CharSequence build() {
        return text;
    }
}
