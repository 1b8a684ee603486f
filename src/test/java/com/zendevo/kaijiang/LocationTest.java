/*
 * Tests how JsObject location requests reach the page as a Global.handleGPSCallBack call with
 * province, city, longitude and latitude. ShenzhenGeocoder replaces Geocoder so every coordinate
 * maps to the same province and city, leaving only the coordinates to vary. fix sets a provider's
 * last known location. pageGets advances the main looper 3 s and then reads the last loaded URL.
 */
package com.zendevo.kaijiang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.ShenzhenGeocoder.class)
public class LocationTest {

    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("广东省");
            a.setLocality("深圳市");
            return List.of(a);
        }
    }

    private static final String JS = "javascript:Global.handleGPSCallBack('广东省','深圳市','";
    private App app;
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        UpdateService._instance = null;
        app = Robolectric.buildActivity(App.class).setup().get();
        gps = shadowOf(app.getSystemService(LocationManager.class));
    }

    private void fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        gps.setLastKnownLocation(provider, l);
    }

    private String pageGets() {
        // Advancing the clock 3 s, not just idling, lets delayed callbacks run before the URL is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app.getAppView()).getLastLoadedUrl();
    }

    @Test
    public void gpsFixReachesPage() {
        fix("gps", 22.5430991, 114.0578678);
        new JsObject(app).location();
        // Longitude comes before latitude, and both are rounded to six decimals: 114.0578678
        // becomes 114.057868 and 22.5430991 becomes 22.543099.
        assertEquals(JS + "114.057868','22.543099');", pageGets());
    }

    /** GPS off and declined, or on without a fix: the Baidu client hands its first fix, then stops. */
    @Test
    public void baiduClientFixReachesPage() {
        gps.setProviderEnabled("gps", false);
        gps.setProviderEnabled("network", true);
        fix("network", 22.54, 114.05);
        new JsObject(app).location();
        // The negative button declines the prompt shown because GPS is off, which leads to the
        // network fix being used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Short values keep their own digits: 114.05 stays 114.05, not 114.050000.
        assertEquals(JS + "114.05','22.54');", pageGets());
        fix("network", 23.13, 113.26);
        // A later network fix does not reach the page, since the client stops after its first
        // answer.
        assertEquals(JS + "114.05','22.54');", pageGets());

        gps.setProviderEnabled("gps", true);
        // With GPS on but only a network fix set, GPSLocation answers with the newer network fix,
        // 113.26 and 23.13.
        new JsObject(app).GPSLocation();
        assertEquals(JS + "113.26','23.13');", pageGets());
    }
}
