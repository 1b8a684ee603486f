package com.zendevo.kaijiang.multiphotopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.kaijiang.App;
import com.zendevo.kaijiang.Idle;
import com.zendevo.kaijiang.JsObject;
import com.zendevo.kaijiang.R;
import com.zendevo.kaijiang.UpdateService;
import com.zendevo.kaijiang.multiphotopicker.adapter.ImagePublishAdapter;
import com.zendevo.kaijiang.multiphotopicker.model.ImageItem;
import com.zendevo.kaijiang.multiphotopicker.util.ImageFetcher;
import com.zendevo.kaijiang.multiphotopicker.view.ImageChooseActivity;
import com.zendevo.kaijiang.multiphotopicker.view.PublishActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.StubHttpServer;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private PublishActivity publish;
    private Intent pickerIntent;

    @Before
    public void setUp() throws Exception {
        Field service = UpdateService.class.getDeclaredField("_instance");
        service.setAccessible(true);
        service.set(null, null);
        StubHttpServer.start(AppServer.handlers());
        TestMediaStore.install();
    }

    @After
    public void tearDown() {
        StubHttpServer.stop();
    }

    private ImageChooseActivity openPickerFromAddCell() {
        ImageFetcher.getInstance(RuntimeEnvironment.getApplication()).getImagesBucketList(true);
        GridView grid = publish.findViewById(R.id.gridview);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        pickerIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageChooseActivity.class, pickerIntent).setup().get();
    }

    /** Hands the picker's result back; answers the publish grid's cell count. */
    private int returnFrom(ImageChooseActivity picker) {
        shadowOf(publish).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return ((GridView) publish.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** pickerMutilPic from the page: two pictures picked and a text are posted with the page's five values. */
    @Test
    public void publishesTextWithTwoPickedPictures() throws Exception {
        TestMediaStore.addImage("Camera", 30, 20);
        TestMediaStore.addImage("Camera", 10, 40);
        App app = Robolectric.buildActivity(App.class).setup().get();
        ((JsObject) shadowOf(app.getAppView()).getJavascriptInterface(App.JS_NAME)).pickerMutilPic("tok", "7", "1.0", "20", "ch1");
        publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ImageChooseActivity picker = openPickerFromAddCell();
        ((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        ((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.btnFinish).performClick();
        assertEquals(3, returnFrom(picker));

        ((TextView) publish.findViewById(R.id.edtContent)).setText("中奖了");
        assertEquals("3", text(publish, R.id.txtSize));
        publish.findViewById(R.id.action).performClick();
        assertTrue(Idle.until(publish::isFinishing, 5000));
        AppServer.Post post = AppServer.posts().get(0);
        assertEquals("中奖了 tok 7 1.0 20 ch1", String.join(" ", post.fields.get("content"), post.fields.get("access_token"),
                post.fields.get("fid"), post.fields.get("VersionNum"), post.fields.get("CodeVer"), post.fields.get("channelid")));
        Set<String> sizes = post.pictures.stream().map(p -> p.getWidth() + "x" + p.getHeight()).collect(Collectors.toSet());
        assertEquals(Set.of("30x20", "10x40"), sizes);
    }

    /** An empty text is refused; the picker caps picks at 4, unselects, keeps picks across albums, and Back drops them. */
    @Test
    public void pickerRules() throws Exception {
        for (int i = 0; i < 5; i++) {
            TestMediaStore.addImage("Camera", 4, 4);
        }
        TestMediaStore.addImage("Screenshots", 4, 4);
        publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        publish.findViewById(R.id.action).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        ImageChooseActivity picker = openPickerFromAddCell();
        GridView grid = picker.findViewById(R.id.gridview);
        for (int i = 0; i < 5; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(4/4)", text(picker, R.id.btnFinish));
        assertEquals(2, ((ViewGroup) grid.getAdapter().getView(3, null, grid)).getChildCount()); // ticked
        assertEquals(1, ((ViewGroup) grid.getAdapter().getView(4, null, grid)).getChildCount());
        grid.performItemClick(null, 0, 0);
        assertEquals("完成(3/4)", text(picker, R.id.btnFinish));
        assertEquals(1, ((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildCount());

        picker.findViewById(R.id.btnTitle).performClick();
        ListView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        albums.performItemClick(null, 1, 1);
        assertEquals("Screenshots", text(picker, R.id.btnTitle));
        grid.performItemClick(null, 0, 0);
        assertEquals("完成(4/4)", text(picker, R.id.btnFinish));

        picker.findViewById(R.id.back).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(1, returnFrom(picker));
    }

    /** The publish grid: its pictures, then the add cell, which a full list (4) does not have. */
    @Test
    public void publishGridCells() {
        List<ImageItem> list = new ArrayList<>();
        ImagePublishAdapter adapter = new ImagePublishAdapter(RuntimeEnvironment.getApplication(), list);
        assertEquals(1, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertTrue(isAddCell(adapter.getView(0, null, null)));
        for (int i = 0; i < 4; i++) {
            ImageItem item = new ImageItem();
            item.sourcePath = "/sdcard/DCIM/" + i + ".jpg";
            list.add(item);
            if (i == 1) {
                assertEquals(3, adapter.getCount());
                assertSame(list.get(0), adapter.getItem(0));
                assertSame(list.get(1), adapter.getItem(1));
                assertNull(adapter.getItem(2));
                assertFalse(isAddCell(adapter.getView(1, null, null)));
                assertTrue(isAddCell(adapter.getView(2, null, null)));
            }
        }
        assertEquals(4, adapter.getCount());
        assertSame(list.get(3), adapter.getItem(3));
        assertFalse(isAddCell(adapter.getView(3, null, null)));
    }

    private static boolean isAddCell(View cell) {
        ImageView image = (ImageView) ((ViewGroup) cell).getChildAt(0);
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.multiphotopicker_add;
    }
}
