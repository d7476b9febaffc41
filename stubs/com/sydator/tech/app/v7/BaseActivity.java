/*
 * Registers the page's receiver in onCreate, which calls addFilters, and unregisters it in
 * onDestroy before the superclass teardown.
 */
package com.sydator.tech.app.v7;

import android.app.Activity;
import android.os.Bundle;

import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.content.BaseBroadcastReceiver;

/**
 * Stand-in for the host framework's base page: the filters added in addFilters hear broadcasts
 * from creation until destruction.
 */
public class BaseActivity extends Activity {
    private final BaseBroadcastReceiver receiver = new BaseBroadcastReceiver() {
        @Override
        public void addFilters() {
            BaseActivity.this.addFilters();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver.register();
    }

    @Override
    protected void onDestroy() {
        receiver.unregister();
        super.onDestroy();
    }

    protected void addFilters() {
    }

    protected void addFilter(String action, BaseBroadcastFilter filter) {
        receiver.addFilter(action, filter);
    }
}
