/*
 * Shared image helper built on Glide. The load methods fetch a URL into an ImageView with one
 * drawable as both placeholder and error image. The round and circle variants load a bitmap and
 * pass it through ShapeTransformation, where a negative radius means a centered circle crop. It
 * also reads image dimensions without decoding pixels, either from a local file or from a network
 * stream on a helper thread with a time limit, and returns null when no valid size is found.
 */
package com.zenvirix.opendoor.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenvirix.opendoor.utils.CommonUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Glide加载图片的工具类
 */
public class GlideImageUtils {

    /**
     * 图片形状：直角、圆角、圆形
     */
    public enum ImageShape {
        RECTANGLE, ROUND, CIRCLE
    }

    private static GlideImageUtils instance;

    public static GlideImageUtils getInstance() {
        if (instance == null) {
            instance = new GlideImageUtils();
        }
        return instance;
    }

    public void loadImage(Context context, int defaultId, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(defaultId).error(defaultId).into(imageView);
    }

    /**
     * 圆角5dp
     */
    public void loadRoundImage(Context context, int defaultId, String url, ImageView imageView) {
        // The 5dp radius is converted to pixels, so corners look the same on any screen density.
        loadShapeImage(context, defaultId, url, imageView, HHDensityUtils.dip2px(context, 5));
    }

    public void loadCircleImage(Context context, int defaultId, String url, ImageView imageView) {
        // -1 is what ShapeTransformation reads as a circle crop; any negative value would do the
        // same.
        loadShapeImage(context, defaultId, url, imageView, -1);
    }

    private void loadShapeImage(Context context, int defaultId, String url, ImageView imageView, float radius) {
        // asBitmap is needed because ShapeTransformation works on a Bitmap.
        Glide.with(context).load(url).asBitmap().placeholder(defaultId).error(defaultId)
                .transform(new ShapeTransformation(context, radius)).into(imageView);
    }

    /**
     * 查看大图，list的元素须实现HHSmallBigImageImp，且list须为ArrayList
     */
    @SuppressWarnings("unchecked")
    public void lookBigImage(Context context, List<?> list, int position) {
        CommonUtils.lookBigImgWithGif(context, (List<? extends HHSmallBigImageImp>) list, position, true);
    }

    public boolean isGif(String path) {
        // Only the extension is checked. Locale.ROOT keeps lowercasing independent of the device
        // language, and a null path is not a gif.
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public void pauseRequests(Context context) {
        // Only requests tied to this context's request manager are paused.
        Glide.with(context).pauseRequests();
    }

    /**
     * 本地图片的宽高，key为width和height；读取失败返回null
     */
    public Map<String, Integer> getLocalImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true;
        // A missing or unreadable file leaves no positive size, so getSizeMap returns null.
        BitmapFactory.decodeFile(path, options);
        return getSizeMap(options);
    }

    /**
     * 网络图片的宽高：在子线程里读取图片头部，最多等待3秒
     */
    public Map<String, Integer> getNetImageSize(final String url) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = new URL(url).openStream()) {
                    BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    // Forcing width to 0 makes getSizeMap return null after a failed download.
                    options.outWidth = 0;
                }
            }
        };
        thread.start();
        try {
            // Waits at most 3000 ms; after a timeout the worker keeps running, but its result is
            // ignored.
            thread.join(3000);
        } catch (InterruptedException e) {
            return null;
        }
        // A finished thread means run completed, and join makes its writes to options visible
        // here; a live thread means the timeout was hit, so null is returned.
        return thread.isAlive() ? null : getSizeMap(options);
    }

    private Map<String, Integer> getSizeMap(BitmapFactory.Options options) {
        // Both sides must be positive, since failed decodes report zero or negative values.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("width", options.outWidth);
        map.put("height", options.outHeight);
        return map;
    }

    /**
     * radius小于0时裁成圆形，否则为圆角
     */
    private static class ShapeTransformation extends BitmapTransformation {
        private final float radius;

        ShapeTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap source = toTransform;
            float r = radius;
            // Negative radius: take the centered square of the shorter side. For example, 300x200
            // starts at x 50 with size 200 and uses radius 100, which draws a full circle.
            if (radius < 0) {
                int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
                source = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                        (toTransform.getHeight() - size) / 2, size, size);
                r = size / 2f;
            }
            // Reuses a pooled bitmap of the same size when one exists; ARGB_8888 keeps an alpha
            // channel for the cut-away corners.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Only pixels inside the rounded rectangle are painted from the clamped source shader.
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so images with different radii are cached
            // separately.
            return "ShapeTransformation" + radius;
        }
    }
}
