// Stand-in for the vendor's string helpers: null-safe comparison of strings and character ranges.
package com.ralnoro.util;

public final class Strings {

    private Strings() {
    }

    /**
     * @param isCaseSensitive false compares ignoring case.
     * @param isNullEmpty true treats null as "".
     */
    public static boolean equal(final String a, final String b, final boolean isCaseSensitive,
            final boolean isNullEmpty) {
        String s1 = a;
        String s2 = b;
        if (isNullEmpty) {
            s1 = s1 == null ? "" : s1;
            s2 = s2 == null ? "" : s2;
        }
        if (s1 == null || s2 == null) {
            return s1 == s2;
        }
        return isCaseSensitive ? s1.equals(s2) : s1.equalsIgnoreCase(s2);
    }

    public static boolean match(final char[] a, final int offsetA, final int lengthA, final char[] b,
            final int offsetB, final int lengthB, final boolean isIgnoreCase) {
        if (lengthA != lengthB) {
            return false;
        }
        for (int i = 0; i < lengthA; i++) {
            char c1 = a[offsetA + i];
            char c2 = b[offsetB + i];
            if (isIgnoreCase) {
                c1 = Character.toLowerCase(c1);
                c2 = Character.toLowerCase(c2);
            }
            if (c1 != c2) {
                return false;
            }
        }
        return true;
    }
}
