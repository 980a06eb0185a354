/*
 * Small working replacement for FlippableStackView's page transformer: the current page in front,
 * the next pages stacked behind it, each smaller and shifted so that its edge shows.
 */
package com.bartoszlipinski.flippablestackview;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bartoszlipinski.flippablestackview.utilities.ValueInterpolator;

public class StackPageTransformer implements ViewPager.PageTransformer {

    public enum Orientation {VERTICAL, HORIZONTAL}

    public enum Gravity {TOP, CENTER, BOTTOM}

    private final int numberOfStacked;
    private final Orientation orientation;
    private final Gravity gravity;
    private final float overlapFactor;
    private final ValueInterpolator scaleInterpolator;

    public StackPageTransformer(int numberOfStacked, Orientation orientation, float currentPageScale,
                                float topStackedScale, float overlapFactor, Gravity gravity) {
        this.numberOfStacked = numberOfStacked;
        this.orientation = orientation;
        this.gravity = gravity;
        this.overlapFactor = overlapFactor;
        scaleInterpolator = new ValueInterpolator(0, numberOfStacked, currentPageScale, topStackedScale);
    }

    @Override
    public void transformPage(View view, float position) {
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        float size = horizontal ? view.getWidth() : view.getHeight();
        float cross = horizontal ? view.getHeight() : view.getWidth();
        float pivot = gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? cross : cross / 2;
        if (horizontal) view.setPivotY(pivot); else view.setPivotX(pivot);
        if (position < -1 || position > numberOfStacked) {
            view.setAlpha(0);
            return;
        }
        view.setAlpha(1);
        float scale = scaleInterpolator.map(Math.max(position, 0));
        view.setScaleX(scale);
        view.setScaleY(scale);
        // A page behind the current one is pulled back over it, leaving a strip of its edge.
        float shift = position <= 0 ? 0 : -size * position + position * size * (1 - overlapFactor) / numberOfStacked;
        if (horizontal) view.setTranslationX(shift); else view.setTranslationY(shift);
    }
}
