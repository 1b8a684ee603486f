/*
 * Tests the picture-publishing screens. PublishActivity's grid opens ImageChooseActivity, whose
 * result is handed back by hand, and publishing posts to the AppServer stub. TestMediaStore is
 * reinstalled before each test, so the picker sees only the images that test adds. The state and
 * cells helpers turn a grid into a short string, so one assertion checks a whole grid.
 */
package com.zendevo.kaijiang.multiphotopicker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.*;

import com.zendevo.kaijiang.*;
import com.zendevo.kaijiang.multiphotopicker.adapter.ImagePublishAdapter;
import com.zendevo.kaijiang.multiphotopicker.model.ImageItem;
import com.zendevo.kaijiang.multiphotopicker.util.ImageFetcher;
import com.zendevo.kaijiang.multiphotopicker.view.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.StubHttpServer;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * The publish screen under test; openPicker and returnFrom act on it, so it must be set before
     * they run.
     */
    private PublishActivity publish;
    /**
     * The picker request from openPicker, kept so returnFrom can answer that same request.
     */
    private Intent pick;

    @Before
    public void setUp() throws Exception {
        StubHttpServer.start(AppServer.handlers());
        TestMediaStore.install();
    }

    @After
    public void tearDown() {
        StubHttpServer.stop();
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.gridview);
    }

    private ImageChooseActivity openPicker() {
        // Has ImageFetcher read the albums from TestMediaStore before the picker opens.
        ImageFetcher.getInstance(RuntimeEnvironment.getApplication()).getImagesBucketList(true);
        // With no pictures yet, cell 0 is the add cell (see publishGridCells), which starts the
        // picker for a result.
        grid(publish).performItemClick(null, 0, 0);
        pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageChooseActivity.class, pick).setup().get();
    }

    /** The publish grid's cell count after the picker's result. */
    private int returnFrom(ImageChooseActivity picker) {
        // Hands the picker's own result code and intent back to PublishActivity, as the system
        // would once the picker finishes.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return grid(publish).getCount();
    }

    /** pickerMutilPic: text and two picked pictures are posted with the page's values. */
    @Test
    public void publishesTwoPickedPictures() throws Exception {
        var f = UpdateService.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        TestMediaStore.addImage("Camera", 30, 20);
        TestMediaStore.addImage("Camera", 10, 40);
        var app = Robolectric.buildActivity(App.class).setup().get();
        // The bridge arguments (token, fid, VersionNum, CodeVer, channelid) reappear among the
        // post's fields below.
        new JsObject(app).pickerMutilPic("tok", "7", "1.0", "20", "ch1");
        publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        var picker = openPicker();
        grid(picker).performItemClick(null, 0, 0);
        grid(picker).performItemClick(null, 1, 1);
        picker.findViewById(R.id.btnFinish).performClick();
        returnFrom(picker);

        ((TextView) publish.findViewById(R.id.edtContent)).setText("中奖了");
        // txtSize shows 3 for the three characters just typed.
        assertEquals("3", ((TextView) publish.findViewById(R.id.txtSize)).getText() + "");
        publish.findViewById(R.id.action).performClick();
        assertTrue(Idle.until(publish::isFinishing, 5000));
        var post = AppServer.posts().get(0);
        assertEquals(Map.of("app", "p5kj", "content", "中奖了", "access_token", "tok", "fid", "7", "VersionNum", "1.0",
                "CodeVer", "20", "channelid", "ch1"), post.fields);
        // Sorting the size strings makes the check independent of the order the pictures were
        // posted in.
        assertEquals(List.of("10x40", "30x20"), post.pictures.stream().map(p -> p.getWidth() + "x" + p.getHeight()).sorted().toList());
    }

    /** Finish's text, then per cell 2 if ticked, else 1. */
    private static String state(ImageChooseActivity picker) {
        String s = ((TextView) picker.findViewById(R.id.btnFinish)).getText() + " ";
        for (int i = 0; i < grid(picker).getCount(); i++) {
            // getView without a convert view builds a fresh cell, so its child count reflects the
            // current selection.
            s += ((ViewGroup) grid(picker).getAdapter().getView(i, null, null)).getChildCount();
        }
        return s;
    }

    /** Empty text refused. Picker: cap, unselect, album switch keeps picks, Back drops them. */
    @Test
    public void pickerRules() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Five pictures in Camera and one in Screenshots give two albums; the picker opens on
            // the five Camera cells.
            TestMediaStore.addImage(i < 5 ? "Camera" : "Screenshots", 4, 4);
        }
        publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // Publishing with no text is refused with a toast before any picture is chosen.
        publish.findViewById(R.id.action).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        var picker = openPicker();
        for (int i = 0; i < 5; i++) {
            grid(picker).performItemClick(null, i, i);
        }
        // The fifth tap goes over the cap of 4: it toasts, and the fifth cell stays unticked
        // (22221).
        assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(4/4) 22221", state(picker));
        grid(picker).performItemClick(null, 0, 0);
        // Tapping the first cell again unticks it and frees a slot: 3/4.
        assertEquals("完成(3/4) 12221", state(picker));

        picker.findViewById(R.id.btnTitle).performClick();
        ListView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Switching to the one-picture album and ticking it fills the fourth slot, so the Camera
        // picks were kept across the switch.
        albums.performItemClick(null, 1, 1);
        grid(picker).performItemClick(null, 0, 0);
        assertEquals("完成(4/4) 2", state(picker));

        picker.findViewById(R.id.back).performClick();
        // Back returns no picks, so the publish grid shows only its add cell.
        assertEquals(1, returnFrom(picker));
    }

    /** Per cell: the list index of getItem (- for null), + if the add cell. */
    private static String cells(ImagePublishAdapter a, List<ImageItem> list) {
        String s = " ";
        for (int i = 0; i < a.getCount(); i++) {
            // Child 0 of each cell is read as its image; a cell showing the add drawable gets a
            // plus.
            var d = ((ImageView) ((ViewGroup) a.getView(i, null, null)).getChildAt(0)).getDrawable();
            s += (a.getItem(i) == null ? "-" : list.indexOf(a.getItem(i)))
                    + (d != null && shadowOf(d).getCreatedFromResId() == R.drawable.multiphotopicker_add ? "+" : "");
        }
        return s;
    }

    /** Empty, partly full and full lists. */
    @Test
    public void publishGridCells() {
        List<ImageItem> list = new ArrayList<>();
        ImagePublishAdapter adapter = new ImagePublishAdapter(RuntimeEnvironment.getApplication(), list);
        String seen = cells(adapter, list);
        for (int i = 0; i < 4; i++) {
            list.add(new ImageItem());
            list.get(i).sourcePath = "/x" + i;
            seen += cells(adapter, list);
        }
        // Each list size n below 4 gives n picture cells plus a null-item add cell, so two items
        // read 01-+; at 4 items the add cell is gone.
        assertEquals(" -+ 0-+ 01-+ 012-+ 0123", seen);
    }
}
