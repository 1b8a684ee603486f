package com.zendevo.kaijiang;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix (robolectric.properties): Robolectric lists every file below an asset folder
 * ("package/big.js"), where a device lists the folder's own entries ("package").
 */
@Implements(AssetManager.class)
public class DeviceAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> entries = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
            entries.add(name.split("/", 2)[0]);
        }
        return entries.toArray(new String[0]);
    }
}
