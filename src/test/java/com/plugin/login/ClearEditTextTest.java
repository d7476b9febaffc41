/*
 * Tests the email field's clear icon on the email login screen. The right compound drawable shows
 * only while the field has both text and focus, and a release on it empties the field. The first
 * test also checks that listeners added from outside still hear text and focus changes, in order.
 */
package com.plugin.login;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;

import com.plugin.login.login.EmailLoginActivity;
import com.plugin.login.view.ClearEditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The clear-button field of the email screen.
 */
public class ClearEditTextTest extends PluginTestBase {

    /**
     * Builds an ACTION_UP at x with a fixed y of 50, inside the 100-pixel-high layout used below.
     * Down time and event time are equal, so the event is a bare release.
     */
    private static MotionEvent up(float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0);
    }

    @Test
    public void clearIconFollowsTextAndFocusAndListenersAreCalled() {
        EmailLoginActivity screen = openEmailScreen();
        ClearEditText email = screen.findViewById(R.id.edit_email);
        List<String> heard = new ArrayList<>();
        email.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                heard.add(s.toString());
            }
        });
        email.setOnFocusChangeListener((view, hasFocus) -> heard.add("focus " + hasFocus));

        email.requestFocus();
        email.setText("ann");
        assertNotNull(email.getCompoundDrawables()[2]);
        // Moving focus to the password field hides the icon even though the text stays.
        screen.findViewById(R.id.edit_password).requestFocus();
        assertNull(email.getCompoundDrawables()[2]);
        email.requestFocus();
        assertNotNull(email.getCompoundDrawables()[2]);
        // The expected order is focus gained, then one text change, then focus lost and gained
        // again. setText is heard once, after the first focus.
        assertEquals(List.of("focus true", "ann", "focus false", "focus true"), heard);
    }

    @Test
    public void aTapOnTheIconClearsAndATapLeftOfItDoesNot() {
        ClearEditText email = openEmailScreen().findViewById(R.id.edit_email);
        email.setText("ann");
        // A fixed 500 by 100 layout gives the field known bounds, so the tap positions below can
        // be computed.
        email.layout(0, 0, 500, 100);
        email.onTouchEvent(up(10));
        assertEquals("ann", email.getText().toString());
        // With width 500 and right padding p, x = 498 - p lies two pixels left of the padding
        // edge, inside the right drawable's area. For example, p = 20 gives a tap at x = 478.
        email.onTouchEvent(up(500 - email.getPaddingRight() - 2));
        assertEquals("", email.getText().toString());
        // Once the text is empty the icon is gone as well.
        assertNull(email.getCompoundDrawables()[2]);
    }
}
