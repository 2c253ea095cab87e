// Stand-in for the vendor's name rules: checks the names users give metadata objects.
package com.ralnoro.services.util;

public class Names {

    /** The longest name the metadata server keeps. */
    public static final int MAX_OMR_NAME_LENGTH = 60;

    /**
     * A metadata object name is at most 60 characters long, holds no control characters and
     * (unless allowed) no slash or backslash, which separate folders in paths. An empty name
     * passes this check; callers decide whether a name is required.
     *
     * @param name the name
     * @param allowSlashes whether slashes and backslashes may appear
     * @return true when the name may be used
     */
    public static boolean validateOMRObjectName(String name, boolean allowSlashes) {
        if (name == null || name.length() > MAX_OMR_NAME_LENGTH) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isISOControl(c)) {
                return false;
            }
            if (!allowSlashes && (c == '/' || c == '\\')) {
                return false;
            }
        }
        return true;
    }
}
