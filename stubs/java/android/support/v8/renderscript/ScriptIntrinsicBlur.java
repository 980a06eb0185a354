/*
 * Part of the RenderScript support library replacement: see RenderScript.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur blur;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur blur) {
        this.blur = blur;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        // This is always the platform intrinsic, whereas the support library can instead run it on
        // its bundled runtime.
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, element.element));
    }

    public void setRadius(float radius) {
        blur.setRadius(radius);
    }

    public void setInput(Allocation input) {
        blur.setInput(input.allocation);
    }

    public void forEach(Allocation output) {
        blur.forEach(output.allocation);
    }

    public void destroy() {
        blur.destroy();
    }
}
