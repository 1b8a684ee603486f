package com.zendevo.kaijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Context;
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
import org.robolectric.shadows.ShadowLooper;

/** location(): the page gets Global.handleGPSCallBack(province, city, lng, lat). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.ShenzhenGeocoder.class)
public class LocationTest {

    /** The device's geocoder: every point lies in Shenzhen. */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            return List.of(address);
        }
    }

    private App app;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        UpdateService._instance = null;
        app = Robolectric.buildActivity(App.class).setup().get();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        locations.setLastKnownLocation(provider, location);
    }

    private String pageUrl() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app.getAppView()).getLastLoadedUrl();
    }

    /** GPS on: its last fix is reverse-geocoded (GeoCoder) and handed to the page. */
    @Test
    public void gpsFixReachesPage() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(LocationManager.GPS_PROVIDER, 22.5430991, 114.0578678);
        new JsObject(app).location();
        assertEquals("javascript:Global.handleGPSCallBack('广东省','深圳市','114.057868','22.543099');", pageUrl());
    }

    /** GPS off and declined, or on without a fix: the Baidu client hands its first fix, then stops. */
    @Test
    public void baiduClientFixReachesPage() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        fix(LocationManager.NETWORK_PROVIDER, 22.54, 114.05);
        new JsObject(app).location();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        String first = "javascript:Global.handleGPSCallBack('广东省','深圳市','114.05','22.54');";
        assertEquals(first, pageUrl());

        fix(LocationManager.NETWORK_PROVIDER, 23.13, 113.26);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first, pageUrl());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new JsObject(app).GPSLocation();
        assertTrue(pageUrl().contains("'113.26','23.13'"));
    }
}
