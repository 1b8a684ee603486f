/*
 * Robolectric test of the launch path. LaunchActivity passes its url extra on to App and finishes.
 * App then loads the bundled start page with that hash, registers JsObject, enables JavaScript,
 * starts WsService and keeps the splash visible until hideSplashScreen.
 */
package com.zendevo.kaijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zendevo.kaijiang.activity.LaunchActivity;
import com.zendevo.kaijiang.service.WsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Clears the static UpdateService instance, so each test starts without one left by an
        // earlier test in the same process.
        UpdateService._instance = null;
    }

    /** LaunchActivity opens App with the page hash; App shows the start page under its splash. */
    @Test
    public void launchOpensAppOnStartPage() {
        // The hash is appended to the asset page URL, so "#pushproject/42" must come back as
        // index.html#pushproject/42 below.
        Intent launch = new Intent().putExtra("url", "#pushproject/42");
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        assertTrue(launcher.get().isFinishing());
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(App.class.getName(), next.getComponent().getClassName());

        App app = Robolectric.buildActivity(App.class, next).setup().get();
        ShadowWebView web = shadowOf(app.getAppView());
        assertEquals("file:///android_asset/www/index.html#pushproject/42", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface(App.JS_NAME) instanceof JsObject);
        assertTrue(app.getAppView().getSettings().getJavaScriptEnabled());
        // Only the next started service is checked, so another service started before it would
        // fail this assert.
        assertEquals(WsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View splash = app.findViewById(R.id.img_splash);
        assertEquals(View.VISIBLE, splash.getVisibility());

        app.hideSplashScreen();
        app.webViewThread("javascript:handleFirstSource('x')");
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals("javascript:handleFirstSource('x')", web.getLastLoadedUrl());
    }
}
