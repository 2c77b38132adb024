package com.cytenex.subclss;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base of the book screens: holds the analytics instance and tells whether the screen is paused.
 */
public class BaseActivity extends FragmentActivity {
    protected FirebaseAnalytics _fireBase;
    private boolean _paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _fireBase = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        _paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        _paused = false;
    }

    public boolean isPaused() {
        return _paused;
    }
}
