/*
 * Fakes the media provider for picker tests. addImage writes a real PNG into the app's cache and
 * records a row for it. query replays every row, but only for the external images URI. The rows
 * sit in a static list that install clears, so it otherwise carries over between tests.
 */
package com.zendevo.kaijiang.multiphotopicker;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;

import org.robolectric.*;

/** Media store for tests: no thumbnails; image rows in the columns ImageFetcher asks for. */
public class TestMediaStore extends ContentProvider {

    static final List<Object[]> rows = new ArrayList<>();

    static void install() {
        rows.clear();
        // Registers the provider under the authority "media", which MediaStore URIs use, so
        // resolver queries reach it.
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    /** Adds a w x h PNG to the album; answers its path. */
    public static String addImage(String album, int w, int h) throws IOException {
        File f = File.createTempFile("img", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        // The values must line up with the projection ImageFetcher asks for, since
        // MatrixCursor.addRow throws when the counts differ; ids run 0, 1, 2 in adding order.
        rows.add(new Object[] {rows.size(), album, album, f.getPath()}); // _id, bucket_id, bucket_display_name, _data
        return f.getPath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
        MatrixCursor c = new MatrixCursor(projection);
        // Any other URI, such as thumbnails, gets an empty cursor with the requested columns.
        if (uri.equals(Media.EXTERNAL_CONTENT_URI)) {
            rows.forEach(c::addRow);
        }
        return c;
    }

    public boolean onCreate() { return true; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
