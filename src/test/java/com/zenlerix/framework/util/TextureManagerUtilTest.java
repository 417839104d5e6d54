/*
 * Checks that TextureManagerUtil yields one texture or path per file in an asset folder, built
 * from folder, prefix and an index counted from 0, for PNG, JPG and plain paths, and nothing for a
 * missing folder.
 */
package com.zenlerix.framework.util;

import static org.junit.Assert.*;

import com.selratra.android_isalon.Host;
import com.wiyun.engine.opengl.Texture2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TextureManagerUtil: as many images as the asset folder holds files, named by their index. */
@RunWith(RobolectricTestRunner.class)
public class TextureManagerUtilTest {

    @Test
    public void folderIsCountedAndLoadedByIndex() throws Exception {
        Host h = new Host(false).launch();
        TextureManagerUtil t = TextureManagerUtil.getInstance();
        List<String> names = new ArrayList<>();
        // Texture names are asset paths, so the list shows the indexes running 0, 1, 2 in order.
        for (Texture2D tex : t.getTexturesByFile_PNG("images/iconlists/icon_ring", "icon_ring"))
            names.add(tex.getName());
        assertEquals(Arrays.asList("images/iconlists/icon_ring/icon_ring0.png",
                "images/iconlists/icon_ring/icon_ring1.png", "images/iconlists/icon_ring/icon_ring2.png"), names);
        // The counts 3 for bg and 15 for suit match the files in those asset folders.
        assertEquals(3, t.getTexturesByFile_JPG("images/bg", "bg").size());
        assertEquals(15, t.getTexturePathByFile("images/suit", "suit").size());
        assertTrue(t.getTexturesByFile_PNG("images/none", "none").isEmpty());
        h.finish();
    }
}
