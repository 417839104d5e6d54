/*
 * Checks HsvXmlReader on an asset built at run time. getHsvFromXml and getRGBFromXml each return
 * one float triple per item element in document order, nested items included. Each stops at the
 * first item whose attributes for that triple are missing or unparseable. A missing asset gives an
 * empty list, and the app's own rgb.xml is checked for its item count.
 */
package com.zenlerix.framework.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * HsvXmlReader: the "item" elements of an asset in document order, up to the first bad one (the
 * items before it are kept); a missing asset gives an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class HsvXmlReaderTest {

    /** A context whose assets are one file, packed as an APK's assets are. */
    private static Context assets(String name, String text) throws Exception {
        // A temporary zip file with the entry under assets/ is laid out the way APK asset loading
        // expects.
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("assets/" + name));
            z.write(text.getBytes("UTF-8"));
        }
        Context app = RuntimeEnvironment.getApplication();
        // Resources over only that APK, keeping the app's display metrics and configuration.
        final Resources res = new Resources(new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath()))
                .build(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        // Only getResources is replaced, so the file is reached through getResources() and
        // everything else comes from the app context.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    private static List<String> values(List<float[]> items) {
        List<String> out = new ArrayList<>();
        for (float[] v : items)
            out.add(v[0] + " " + v[1] + " " + v[2]);
        return out;
    }

    @Test
    public void readingStopsAtTheFirstBadItem() throws Exception {
        // The HSV read stops at the fourth item (h='x', no s or v), so the fifth is never read.
        // The RGB read stops at the third item, which has no R, G, B, and gives two triples.
        Context c = assets("colors.xml", "<colors>"
                + "<item h='10' s='0.5' v='1' R='242' G='36' B='36'/>"
                + "<group><item h='20' s='0.25' v='0.5' R='1' G='2' B='3'/></group>"
                + "<item h='30' s='1' v='1'/>"
                + "<item h='x' R='4' G='5' B='6'/>"
                + "<item h='40' s='1' v='1' R='7' G='8' B='9'/></colors>");
        assertEquals(Arrays.asList("10.0 0.5 1.0", "20.0 0.25 0.5", "30.0 1.0 1.0"),
                values(HsvXmlReader.getHsvFromXml(c, "colors.xml")));
        assertEquals(Arrays.asList("242.0 36.0 36.0", "1.0 2.0 3.0"), values(HsvXmlReader.getRGBFromXml(c, "colors.xml")));
        assertTrue(HsvXmlReader.getRGBFromXml(c, "none.xml").isEmpty());
        // The app's own rgb.xml asset yields 30 readable RGB items.
        assertEquals(30, HsvXmlReader.getRGBFromXml(RuntimeEnvironment.getApplication(), "rgb.xml").size());
    }
}
