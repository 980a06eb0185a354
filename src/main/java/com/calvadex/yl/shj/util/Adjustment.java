/*
 * Scales sizes given for a 1080 by 1920 design to the real screen by multiplying by the ratio of
 * the current width or height to that baseline, then truncating to int. The plain calculate
 * methods return a scaled number. The getLayoutParams methods write scaled values into the view's
 * existing params, while the ForRlLayout and ForLLayout methods build new RelativeLayout or
 * LinearLayout params from a type string and then scale every margin not equal to -1. Width ratio
 * serves horizontal measures and height ratio vertical ones, except where a method uses a single
 * ratio for both.
 */
package com.calvadex.yl.shj.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class Adjustment implements Serializable {

    /**
     * Baseline design size in pixels; every design value passed in is taken as measured against
     * it.
     */
    private final int STANDARD_WIDTH = 1080;
    private final int STANDARD_HEIGHT = 1920;
    private int screenHeight;
    private int screenWidth;
    /**
     * Divisor that turns a pixel text size into scaled units in calculateCurrentTextSize.
     */
    private float scaledDensity;

    public Adjustment(int sh, int sw, float scaledDensity) {
        this.screenHeight = sh;
        this.screenWidth = sw;
        this.scaledDensity = scaledDensity;
    }

    public int calculateCurrentTextSize(int srcSize) {
        // Scales by height, then divides by scaledDensity: on a 720x1280 screen with density 2.0,
        // 48 becomes 48*1280/1920 = 32 px and then 16.
        int dstSize = (int) (((float) srcSize * screenHeight / STANDARD_HEIGHT) / scaledDensity);
        return dstSize;
    }

    public int calculateCurrentTextSizePx(int srcSize) {
        // Same height scaling as calculateCurrentTextSize, but the result stays in pixels.
        int dstSize = (int) (((float) srcSize * screenHeight / STANDARD_HEIGHT));
        return dstSize;
    }

    public int calculateCurrentNormalSizeViaHeight(int srcSize) {
        int dstSize = (int) (((float) srcSize * screenHeight / STANDARD_HEIGHT));
        return dstSize;
    }

    public int calculateCurrentNormalSizeViaWidth(int srcSize) {
        // The cast truncates: 100 on a 720-wide screen gives 66.67, returned as 66.
        int dstSize = (int) (((float) srcSize * screenWidth / STANDARD_WIDTH));
        return dstSize;
    }

    public float calculateCurrentNormalSizeViaWidthF(float srcSize) {
        // Float variant keeps the fraction, so 100 on a 720-wide screen gives about 66.67.
        float dstSize = (srcSize * screenWidth / STANDARD_WIDTH);
        return dstSize;
    }

    public ViewGroup.LayoutParams getLayoutParamsViaWH(View view, int srcWidth, int srcHeight) {
        // Changes the params object the view already holds and returns that same instance.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (((float) srcHeight * screenHeight / STANDARD_HEIGHT));
        lp.width = (int) (((float) srcWidth * screenWidth / STANDARD_WIDTH));
        return lp;
    }

    public ViewGroup.LayoutParams getLayoutParamsViaWAndWrapContentH(View view, int srcwidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (((float) srcwidth * screenWidth / STANDARD_WIDTH));

        return lp;
    }

    public ViewGroup.LayoutParams getLayoutParamsViaInputW(View view, int srcwidth, int srcheight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (((float) srcheight * screenHeight / STANDARD_HEIGHT));
        // The width is used unscaled, as a raw pixel or special value, while only the height is
        // scaled.
        lp.width = srcwidth;

        return lp;
    }

    public ViewGroup.LayoutParams getLayoutParamsViaW(View view, int srcwidth, int srcheight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Both sides use the width ratio, so the design aspect ratio is kept even when the
        // screen's ratio differs from 9:16.
        lp.height = (int) (((float) srcheight * screenWidth / STANDARD_WIDTH));
        lp.width = (int) (((float) srcwidth * screenWidth / STANDARD_WIDTH));

        return lp;
    }

    public ViewGroup.LayoutParams getLayoutParamsViaH(View view, int srcwidth, int srcheight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (((float) srcheight * screenHeight / STANDARD_HEIGHT));
        // Both sides use the height ratio, keeping the aspect ratio as getLayoutParamsViaW does
        // with width.
        lp.width = (int) (((float) srcwidth * screenHeight / STANDARD_HEIGHT));

        return lp;
    }

    /**
     * type must be one of the listed strings, or lp stays null. A margin of -1 means that margin
     * is left at its default; other margins are scaled, left and right by width and top and
     * bottom by height.
     */
    public RelativeLayout.LayoutParams getLayoutParamsForRlLayout(String type, int srcwidth, int srcheight, int l, int t, int r, int b) {
        RelativeLayout.LayoutParams lp = null;
        if (type.equals("input")) {
            lp = new RelativeLayout.LayoutParams((int) ((float) srcwidth * screenWidth / STANDARD_WIDTH), (int) ((float) srcheight * screenHeight / STANDARD_HEIGHT));
        } else if (type.equals("match_parent")) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type.equals("wrap_content")) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type.equals("match_parent_h")) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (type.equals("just_input")) {
            // just_input passes width and height through unscaled.
            lp = new RelativeLayout.LayoutParams(srcwidth, srcheight);
        } else if (type.equals("match_parent_all")) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (type.equals("wrap_content_h")) {
            lp = new RelativeLayout.LayoutParams((int) ((float) srcwidth * screenWidth / STANDARD_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type.equals("input_via_h")) {
            // input_via_h scales the width by the height ratio too, keeping the design aspect
            // ratio.
            lp = new RelativeLayout.LayoutParams((int) ((float) srcwidth * screenHeight / STANDARD_HEIGHT), (int) ((float) srcheight * screenHeight / STANDARD_HEIGHT));
        }
        // Margins go through the same scalers: on a 720x1280 screen, l=30 becomes 30*720/1080 = 20
        // and t=30 becomes 30*1280/1920 = 20.
        if (l != -1) {
            lp.leftMargin = calculateCurrentNormalSizeViaWidth(l);
        }

        if (t != -1) {
            lp.topMargin = calculateCurrentNormalSizeViaHeight(t);
        }
        if (r != -1) {
            lp.rightMargin = calculateCurrentNormalSizeViaWidth(r);
        }
        if (b != -1) {
            lp.bottomMargin = calculateCurrentNormalSizeViaHeight(b);
        }
        return lp;
    }


    /**
     * Same margin rules as getLayoutParamsForRlLayout, but with its own set of type keys: full
     * width is "match_parent_w" here, height-ratio scaling is "input_viaheight", and any other
     * string leaves lp null.
     */
    public LinearLayout.LayoutParams getLayoutParamsForLLayout(String type, int srcwidth, int srcheight, int l, int t, int r, int b) {
        LinearLayout.LayoutParams lp = null;
        if (type.equals("input")) {
            lp = new LinearLayout.LayoutParams((int) ((float) srcwidth * screenWidth / STANDARD_WIDTH), (int) ((float) srcheight * screenHeight / STANDARD_HEIGHT));
        } else if (type.equals("match_parent_w")) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type.equals("wrap_content")) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type.equals("just_input")) {
            lp = new LinearLayout.LayoutParams(srcwidth, srcheight);
        } else if (type.equals("input_viaheight")) {
            lp = new LinearLayout.LayoutParams((int) ((float) srcwidth * screenHeight / STANDARD_HEIGHT), (int) ((float) srcheight * screenHeight / STANDARD_HEIGHT));
        } else if (type.equals("wrap_content_h")) {
            lp = new LinearLayout.LayoutParams((int) ((float) srcwidth * screenWidth / STANDARD_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (l != -1) {
            lp.leftMargin = calculateCurrentNormalSizeViaWidth(l);
        }

        if (t != -1) {
            lp.topMargin = calculateCurrentNormalSizeViaHeight(t);
        }
        if (r != -1) {
            lp.rightMargin = calculateCurrentNormalSizeViaWidth(r);
        }
        if (b != -1) {
            lp.bottomMargin = calculateCurrentNormalSizeViaHeight(b);
        }
        return lp;
    }

}
