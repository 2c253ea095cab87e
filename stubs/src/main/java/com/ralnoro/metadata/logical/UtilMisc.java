// Stand-in for the vendor's miscellaneous utilities: message formatting.
package com.ralnoro.metadata.logical;

import java.text.MessageFormat;

public class UtilMisc {

    private UtilMisc() {
    }

    /** The pattern with {0} replaced by the argument. */
    public static String getMessage(String pattern, Object argument) {
        return MessageFormat.format(pattern, new Object[] { argument });
    }
}
