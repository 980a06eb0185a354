/*
 * Decodes %XX and %uXXXX escapes in a string, with isHex first confirming that the needed hex
 * digits are present.
 */
package com.calvadex.yl.shj.util;

public class Encode {

    /**
     * Undoes JavaScript's escape(): %XX and %uXXXX become their characters, anything else stays.
     */
    public static String unescape(String src) {
        StringBuilder out = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            // %u is tried first, so "%u0041" becomes one character A instead of being read as a %
            // followed by text.
            if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                out.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(src, i + 1, 2)) {
                out.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String s, int start, int length) {
        // Bounds are checked first, so a short tail such as "%4" returns false instead of reading
        // past the end.
        if (start + length > s.length()) return false;
        for (int k = start; k < start + length; k++) {
            if (Character.digit(s.charAt(k), 16) < 0) return false;
        }
        return true;
    }
}
