/*
 * Robolectric tests for RoutePlanActivity as opened by JsObject.map. open builds App with a GPS
 * fix at 22.54/114.05 and asks for a route to a shop at 22.55/114.07. It then starts the activity
 * from the resulting intent and idles the looper so route results are in. The tests cover the
 * three travel times, switching modes, handing off navigation through a geo: URI, the transit
 * guide pages built by the private showGuide, and the first and last rows of the walking list
 * adapter.
 */
package com.zendevo.kaijiang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** map(): the route screen from the GPS fix to the shop NE of it. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanActivityTest {

    private RoutePlanActivity page;

    private void open(String city) {
        UpdateService._instance = null;
        App app = Robolectric.buildActivity(App.class).setup().get();
        Location fix = new Location("gps");
        fix.setLatitude(22.54);
        fix.setLongitude(114.05);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        // Arguments are longitude before latitude, then name, address, province and city. An empty
        // city, as in transitGuideAndError, ends in the transit error toast.
        new JsObject(app).map("114.07", "22.55", "彩票店", "深南大道1号", "广东省", city);
        page = Robolectric.buildActivity(RoutePlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int minutes(int id) {
        // Labels read like "12分钟"; removing the unit leaves an integer for parseInt.
        return Integer.parseInt(text(page.getWindow().getDecorView(), id).replace("分钟", ""));
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void routeScreenShowsThreeModes() {
        open("深圳市");
        int car = minutes(R.id.txt_car), bus = minutes(R.id.txt_bus);
        // Driving must be quickest and walking slowest, and all three must be above zero minutes.
        assertTrue(0 < car && car < bus && bus < minutes(R.id.txt_walk));

        click(R.id.drive);
        // After the click, route holds the driving line. Its duration is in seconds, so integer
        // division by 60 must match the shown minutes; for example, 754 s gives 12.
        assertEquals(car, page.route.getDuration() / 60);
        page.mMapView.findViewById(R.id.btn_daohang).performClick();
        // Navigation passes the shop as latitude,longitude, with the address URI-encoded as the
        // query.
        assertEquals("geo:22.55,114.07?q=" + Uri.encode("深南大道1号"), shadowOf(page).getNextStartedActivity().getDataString());

        click(R.id.transit);
        ViewPager pager = page.findViewById(R.id.guidePages);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // There is one transit line here, so the guide pager has exactly one page.
        assertEquals(1, pager.getAdapter().getCount());

        click(R.id.walk);
        assertEquals(View.VISIBLE, page.findViewById(R.id.slidingdrawer).getVisibility());
        // The shop lies north-east of the fix, so the first walking row begins with the north-east
        // walking phrase.
        assertTrue(text(((ListView) page.findViewById(R.id.listview)).getAdapter().getView(0, null, null), R.id.txt_desc).startsWith("向东北步行"));

        click(R.id.img_back);
        assertTrue(page.isFinishing());
    }

    private static TransitRouteLine line(int metres, int seconds, TransitStep... steps) {
        // A bare line: no start or end node, just metres, seconds and the given steps.
        return new TransitRouteLine(null, null, metres, seconds, List.of(steps));
    }

    private static TransitStep ride(String station, String line) {
        // A null line name gives a step with no vehicle.
        return new TransitStep(0, new RouteNode(null, station), line == null ? null : new VehicleInfo(line));
    }

    // showGuide trims the last "-"; change(), distance(); an error result's toast
    @Test
    public void transitGuideAndError() {
        open("");
        // Four lines: 2340 m and 3661 s with three steps, 400 m and 59 s with one, 1000 m and 3600
        // s with none, and 0 m and 3660 s with none.
        ReflectionHelpers.callInstanceMethod(page, "showGuide", ClassParameter.from(List.class,
                List.of(line(2340, 3661, ride(null, null), ride("科苑站", "地铁1号线"), ride("车公庙", "M101")),
                        line(400, 59, ride("A", "B")), line(1000, 3600), line(0, 3660))));
        // Each page reads as title/content/time, and the time view also carries the walking
        // distance. The first step of a line adds nothing, so line two's lone ride gives an empty
        // title and content. 3661 s shows as 1 hour 1 minute and 2340 m as 2.3 km. 59 s shows no
        // time, 3600 s shows as 60 minutes and 3660 s as 1 hour 1 minute.
        assertEquals("[地铁1号线-M101/科苑站-车公庙/1小时1分钟 | 步行2.3公里, // | 步行0.4公里, //60分钟 | 步行1.0公里, //1小时1分钟 | 步行0.0公里]",
                ReflectionHelpers.<List<View>>getField(page, "pageViews").stream()
                        .map(p -> text(p, R.id.title) + "/" + text(p, R.id.content) + "/" + text(p, R.id.time)).toList().toString());

        click(R.id.transit);
        // With an empty city the transit search returns an error, shown as this toast instead of
        // guide pages.
        assertEquals("未获取到公交地铁信息", ShadowToast.getTextOfLatestToast());
    }

    private static Object icon(View row) {
        // null means the row shows no direction icon.
        return ((ImageView) row.findViewById(R.id.img_desc)).getDrawable();
    }

    // after setImageBitmap(null)
    private static Object arrow(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_distance)).getDrawable()).getBitmap();
    }

    @Test
    public void walkListMarksFirstAndLastRows() {
        open("深圳市");
        WalkingStep step = new WalkingStep(120, "出发");
        // Three equal 120 m steps leave the row index as the only difference between rows.
        RoutePlanActivity.WalkListAdapter adapter = page.new WalkListAdapter(page, List.of(step, step, step));
        View first = adapter.getView(0, null, null), mid = adapter.getView(1, null, null), last = adapter.getView(2, null, null);
        assertEquals("120米", text(first, R.id.txt_distance));
        // The first row has an icon; the middle row has no icon but does have a distance arrow.
        assertTrue(icon(first) != null && icon(mid) == null && arrow(mid) != null);
        // The last row has an icon and no arrow, so arrow() reads a null bitmap.
        assertTrue(icon(last) != null && arrow(last) == null);
        // In a one-row list the lone row still has its arrow, so the last-row removal does not
        // apply to it.
        assertNotNull(arrow(page.new WalkListAdapter(page, List.of(step)).getView(0, null, null)));
    }
}
