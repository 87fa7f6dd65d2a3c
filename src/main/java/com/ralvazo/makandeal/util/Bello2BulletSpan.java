package com.ralvazo.makandeal.util;

import android.text.style.BulletSpan;

/**
 * Bullet in front of each line of a bullet list, with the given gap between bullet and text.
 */
public class Bello2BulletSpan extends BulletSpan {
    /**
     * gapWidth is in pixels, as BulletSpan takes it.
     */
    public Bello2BulletSpan(int gapWidth) {
        super(gapWidth);
    }
}
