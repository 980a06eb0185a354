/*
 * Holds a width and height as two public mutable int fields.
 */
package com.calvadex.yl.shj.util;

public class DrSize {
    public int mWidth;
    public int mHeight;


    //构造方法
    public DrSize(int oWidth,int oHeight)
    {
        mWidth = oWidth;
        mHeight = oHeight;
    }
}
