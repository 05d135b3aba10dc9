package com.asha.nightowllib.observer;

import android.app.Activity;

/**
 * Stand-in for the night-mode library's observer interface (stubs/): told of each mode change.
 */
public interface IOwlObserver {
    void onSkinChange(int mode, Activity activity);
}
