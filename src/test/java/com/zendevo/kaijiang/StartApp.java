/*
 * Runs the app once under Robolectric with no assertions, so the printed lines are its only
 * output; App is built from the intent LaunchActivity started, not from a fresh one.
 */
package com.zendevo.kaijiang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zendevo.kaijiang.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The README's start command: Robolectric plays the device (an SD card mounted), launches
 * LaunchActivity, follows its intent to App and prints what App shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Set before any activity is built, so both setups below already see a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        App app = Robolectric.buildActivity(App.class, next).setup().get();
        ShadowWebView web = shadowOf(app.getAppView());
        System.out.println("App loaded:     " + web.getLastLoadedUrl());
        System.out.println("Splash showing: " + (app.findViewById(R.id.img_splash).getVisibility() == View.VISIBLE));
        // If nothing is registered under JS_NAME, the call on the null result throws and the run
        // fails.
        System.out.println("JS interface:   " + App.JS_NAME + " -> " + web.getJavascriptInterface(App.JS_NAME).getClass().getName());
    }
}
