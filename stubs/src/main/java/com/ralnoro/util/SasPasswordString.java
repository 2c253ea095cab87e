// Stand-in for the vendor's password encoding: marks a password "{sas001}" followed by its Base64 form, so that it is not kept as plain text in files.
package com.ralnoro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class SasPasswordString {

    private static final String PREFIX = "{sas001}";

    private SasPasswordString() {
    }

    public static boolean isEncoded(final String password) {
        return password != null && password.startsWith(PREFIX);
    }

    public static boolean isEncodedAndSupported(final String password) {
        if (!isEncoded(password)) {
            return false;
        }
        try {
            decode(password);
            return true;
        } catch (final SasPasswordEncodingException e) {
            return false;
        }
    }

    public static String encode(final String password) throws SasPasswordEncodingException {
        if (password == null) {
            throw new SasPasswordEncodingException("No password to encode.");
        }
        return PREFIX + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(final String encoded) throws SasPasswordEncodingException {
        if (!isEncoded(encoded)) {
            throw new SasPasswordEncodingException("The password is not encoded.");
        }
        try {
            return new String(Base64.getDecoder().decode(encoded.substring(PREFIX.length())), StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException e) {
            throw new SasPasswordEncodingException("The encoded password is damaged.");
        }
    }
}
