package com.zendevo.kaijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** map(): the route screen from the location fix to the shop, by car, transit and on foot. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanActivityTest {

    private static final LatLng HERE = new LatLng(22.54, 114.05);

    /** Opens the screen through the bridge; the GPS fix is at HERE, the shop NE of it. */
    private RoutePlanActivity open(String city) {
        UpdateService._instance = null;
        App app = Robolectric.buildActivity(App.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(HERE.latitude);
        fix.setLongitude(HERE.longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        new JsObject(app).map("114.07", "22.55", "彩票店", "深南大道1号", "广东省", city);
        RoutePlanActivity page = Robolectric.buildActivity(RoutePlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int minutes(View root, int id) {
        return Integer.parseInt(text(root, id).replace("分钟", ""));
    }

    @SuppressWarnings("unchecked")
    private static List<View> pages(RoutePlanActivity page) throws Exception {
        Field pageViews = RoutePlanActivity.class.getDeclaredField("pageViews");
        pageViews.setAccessible(true);
        return (List<View>) pageViews.get(page);
    }

    private void click(RoutePlanActivity page, int id) {
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void routeScreenShowsThreeModes() throws Exception {
        RoutePlanActivity page = open("深圳市");
        View top = page.getWindow().getDecorView();
        int car = minutes(top, R.id.txt_car), bus = minutes(top, R.id.txt_bus), walk = minutes(top, R.id.txt_walk);
        assertTrue(0 < car && car < bus && bus < walk);

        click(page, R.id.drive);
        PolylineOptions line = (PolylineOptions) page.mBaidumap.getOverlays().get(1);
        assertEquals(HERE.latitude, line.getPoints().get(0).latitude, 0);
        assertEquals(22.55, page.mBaidumap.getCentre().latitude, 0);
        page.mMapView.findViewById(R.id.btn_daohang).performClick();
        assertEquals("geo:22.55,114.07?q=深南大道1号", shadowOf(page).getNextStartedActivity().getDataString());
        // no map app and no Baidu map app: nothing opens, nothing breaks
        shadowOf(page.getApplication()).checkActivities(true);
        page.mMapView.findViewById(R.id.btn_daohang).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());

        click(page, R.id.transit);
        ViewPager pager = page.findViewById(R.id.guidePages);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(text(pages(page).get(0), R.id.time).matches(bus + "分钟 \\| 步行\\d\\.\\d公里"));

        click(page, R.id.walk);
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.slidingdrawer).getVisibility());
        ListView steps = page.findViewById(R.id.listview);
        assertEquals(1, steps.getAdapter().getCount());
        assertTrue(text(steps.getAdapter().getView(0, null, steps), R.id.txt_desc).startsWith("向东北步行"));

        click(page, R.id.img_back);
        assertTrue(page.isFinishing());
    }

    private static TransitRouteLine line(int metres, int seconds, TransitStep... steps) {
        return new TransitRouteLine(null, new RouteNode(HERE, null), metres, seconds, List.of(steps));
    }

    private static TransitStep ride(String station, String line) {
        return new TransitStep(500, new RouteNode(HERE, station), line == null ? null : new VehicleInfo(line));
    }

    /** showGuide: titles and stations lose their last "-"; change() and distance() give the time. */
    @Test
    public void guideTrimsLinesAndFormatsTimes() throws Exception {
        RoutePlanActivity page = open("深圳市");
        Method showGuide = RoutePlanActivity.class.getDeclaredMethod("showGuide", List.class);
        showGuide.setAccessible(true);
        showGuide.invoke(page, List.of(line(2340, 3661, ride(null, null), ride("科苑站", "地铁1号线"), ride("车公庙", "M101")),
                line(400, 59, ride("A", "B")), line(1000, 3600), line(0, 3660)));
        List<View> pages = pages(page);
        assertEquals("地铁1号线-M101", text(pages.get(0), R.id.title));
        assertEquals("科苑站-车公庙", text(pages.get(0), R.id.content));
        assertEquals("1小时1分钟 | 步行2.3公里", text(pages.get(0), R.id.time));
        assertEquals("", text(pages.get(1), R.id.title));
        assertEquals("", text(pages.get(1), R.id.content));
        assertEquals(" | 步行.4公里", text(pages.get(1), R.id.time));
        assertEquals("60分钟 | 步行1.0公里", text(pages.get(2), R.id.time));
        assertEquals("1小时0分钟 | 步行.0公里", text(pages.get(3), R.id.time));
    }

    private static Object icon(View row) {
        return ((ImageView) row.findViewById(R.id.img_desc)).getDrawable();
    }

    /** setImageBitmap(null) leaves an empty BitmapDrawable */
    private static Bitmap arrow(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_distance)).getDrawable()).getBitmap();
    }

    @Test
    public void walkListMarksFirstAndLastRows() {
        RoutePlanActivity page = open("深圳市");
        ListView list = page.findViewById(R.id.listview);
        RoutePlanActivity.WalkListAdapter adapter = page.new WalkListAdapter(page,
                List.of(new WalkingStep(120, "出发"), new WalkingStep(80, "左转"), new WalkingStep(30, "到达")));
        View first = adapter.getView(0, null, list), middle = adapter.getView(1, null, list), last = adapter.getView(2, null, list);
        assertEquals("120米", text(first, R.id.txt_distance));
        assertTrue(icon(first) != null && icon(middle) == null && icon(last) != null);
        assertTrue(arrow(first) != null && arrow(middle) != null && arrow(last) == null);
        View only = page.new WalkListAdapter(page, List.of(new WalkingStep(30, "到达"))).getView(0, null, list);
        assertTrue(arrow(only) != null);
    }

    @Test
    public void transitWithoutCityToasts() {
        RoutePlanActivity page = open("");
        assertEquals("公交", text(page.getWindow().getDecorView(), R.id.txt_bus));
        click(page, R.id.transit);
        assertEquals("未获取到公交地铁信息", ShadowToast.getTextOfLatestToast());
    }
}
