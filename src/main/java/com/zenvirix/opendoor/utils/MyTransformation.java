/*
 * Scales ViewPager pages as they scroll, so the centred page is full size and its neighbours
 * shrink toward 85%.
 */
package com.zenvirix.opendoor.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyTransformation implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private static final float MAX_ROTATE = 30.0f;

    @Override
    public void transformPage(View page, float position) {
        float pageWidth = page.getWidth();
        float pageHeight = page.getHeight();
        float pageHWidth = pageWidth / 2;
        float pageHHeight = pageHeight / 2;
        // Shrinks linearly with distance from the centre but not below 0.85, e.g. position 0 gives
        // 1, 0.1 gives 0.9, and 0.5 or beyond gives 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

        // Pages beyond the left edge are left unchanged and keep the scale set on their last
        // visible pass.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.

        } else if (position < 0) {// [-1,0)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position >= 0 && position < 1) {// [0,1)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position >= 1) {// [1,+Infinity)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
