/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.BaseWYObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image: keeps its Bitmap at raw pixel size, which is also its size in the 960x640 space.
 * Images made from a drawable, an asset or a file are shared through TextureManager until it
 * forgets them. A missing image throws a RuntimeException naming it.
 */
public class Texture2D extends BaseWYObject {
    private Bitmap bitmap;
    private final String name;
    private boolean flipY;
    private ColorMatrixColorFilter filter;

    public Texture2D(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        this.name = name;
    }

    public static Texture2D makePNG(int resId) {
        return fromResource(resId);
    }

    public static Texture2D makeJPG(int resId) {
        return fromResource(resId);
    }

    public static Texture2D makePNG(String assetPath) {
        return load(assetPath, assetPath, () -> context().getAssets().open(assetPath));
    }

    public static Texture2D makeJPG(String assetPath) {
        return makePNG(assetPath);
    }

    public static Texture2D makeFileJPG(String filePath) {
        return load(filePath, filePath, () -> new FileInputStream(filePath));
    }

    public static Texture2D make(Bitmap bitmap) {
        return new Texture2D(bitmap, "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static Texture2D fromResource(int resId) {
        Resources res = context().getResources();
        String name;
        try {
            name = res.getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            name = "drawable 0x" + Integer.toHexString(resId);
        }
        return load("res:" + resId, name, () -> res.openRawResource(resId));
    }

    private interface Opener {
        InputStream open() throws IOException;
    }

    /** The registered texture for key, or a new one decoded at raw pixel size and registered. */
    private static Texture2D load(String key, String name, Opener opener) {
        TextureManager tm = TextureManager.getInstance();
        synchronized (tm) {
            Texture2D tex = tm.get(key);
            if (tex == null) {
                Bitmap b;
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inScaled = false;
                try (InputStream in = opener.open()) {
                    b = BitmapFactory.decodeStream(in, null, o);
                } catch (IOException | Resources.NotFoundException e) {
                    b = null;
                }
                if (b == null)
                    throw new RuntimeException("missing image: " + name);
                tex = new Texture2D(b, name);
                tm.put(key, tex);
            }
            return tex;
        }
    }

    private static Context context() {
        return Director.getInstance().getContext();
    }

    public float getWidth() {
        return bitmap.getWidth();
    }

    public float getHeight() {
        return bitmap.getHeight();
    }

    /** The asset path, drawable entry name or file path; a short description otherwise. */
    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A new texture with a copy of the pixels; the argument is not used. */
    public Texture2D clone(int mode) {
        return new Texture2D(bitmap.copy(Bitmap.Config.ARGB_8888, true), "clone of " + name);
    }

    public void setColorFilter(ColorMatrixColorFilter filter) {
        this.filter = filter;
    }

    /** Runs every pixel through the colour filter's matrix. */
    public void applyFilter() {
        if (filter == null)
            return;
        float[] m = filter.getColorMatrix().getArray();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float[] in = new float[4];
        int[] out = new int[4];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            in[0] = Color.red(c) / 255f;
            in[1] = Color.green(c) / 255f;
            in[2] = Color.blue(c) / 255f;
            in[3] = Color.alpha(c) / 255f;
            for (int row = 0; row < 4; row++) {
                float v = m[row * 5 + 4];
                for (int k = 0; k < 4; k++)
                    v += m[row * 5 + k] * in[k];
                out[row] = Math.round(Math.max(0f, Math.min(1f, v)) * 255);
            }
            px[i] = Color.argb(out[3], out[0], out[1], out[2]);
        }
        if (!bitmap.isMutable())
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Nothing to upload here. */
    public void loadTexture() {
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public boolean isFlipY() {
        return flipY;
    }

    @Override
    public String toString() {
        return name;
    }
}
