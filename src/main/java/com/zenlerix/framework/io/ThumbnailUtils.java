package com.zenlerix.framework.io;

import android.graphics.Bitmap;

/**
 * Thumbnails for saved pictures.
 */
public class ThumbnailUtils {

    /**
     * Scales and center-crops source to exactly width x height.
     *
     * @param recycle whether source is recycled once the thumbnail is made
     */
    public static Bitmap extractThumbnail(Bitmap source, int width, int height, boolean recycle) {
        return android.media.ThumbnailUtils.extractThumbnail(source, width, height,
                recycle ? android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT : 0);
    }
}
