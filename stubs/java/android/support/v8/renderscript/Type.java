/*
 * Part of the RenderScript support library replacement: see RenderScript.
 */
package android.support.v8.renderscript;

public class Type {
    final android.renderscript.Type type;

    Type(android.renderscript.Type type) {
        this.type = type;
    }
}
