package com.asha.nightowllib;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.asha.nightowllib.observer.IOwlObserver;

/**
 * Small working replacement of the night-mode library (stubs/). It keeps the mode (0 day, 1 night)
 * and hands the look itself to AppCompat's night mode: each screen's delegate gets the mode as its
 * local night mode, and the night colours come from res/values-night.
 */
public class NightOwl {
    private static int sMode;
    private static IOwlObserver sObserver;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Before super.onCreate, so the screen's views inflate in the current mode.
     */
    public static void owlBeforeCreate(Activity activity) {
        dress(activity);
    }

    /**
     * The look comes from the theme, so the inflated views need nothing more.
     */
    public static void owlAfterCreate(Activity activity) {
    }

    /**
     * A screen made under the other mode is recreated in the current one.
     */
    public static void owlResume(Activity activity) {
        int shown = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if ((shown == Configuration.UI_MODE_NIGHT_YES ? 1 : 0) != sMode) {
            dress(activity);
        }
    }

    /**
     * Flips the mode and tells the observer. Screens created afterwards show the other look.
     */
    public static void owlNewDress(Activity activity) {
        sMode = sMode == 0 ? 1 : 0;
        if (sObserver != null) {
            sObserver.onSkinChange(sMode, activity);
        }
    }

    private static void dress(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getDelegate().setLocalNightMode(sMode == 1
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public static class Builder {
        private int mode;
        private IOwlObserver observer;

        public Builder subscribedBy(IOwlObserver observer) {
            this.observer = observer;
            return this;
        }

        public Builder defaultMode(int mode) {
            this.mode = mode;
            return this;
        }

        public void create() {
            sMode = mode;
            sObserver = observer;
        }
    }
}
