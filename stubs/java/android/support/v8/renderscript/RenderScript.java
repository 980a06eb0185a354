/*
 * Small replacement for the RenderScript support library (no registry serves it), with only what
 * AndroidViewHover's Blur calls; each class hands on to the platform's android.renderscript.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript rs;

    private RenderScript(android.renderscript.RenderScript rs) {
        this.rs = rs;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }

    public void destroy() {
        rs.destroy();
    }
}
