// Stand-in for the vendor's password encoding: marks a password "{sas001}" followed by its Base64 form, so that it is not kept as plain text in files.
package com.ralnoro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class SasPasswordString {

    private static final String PREFIX = "{sas001}";

    private SasPasswordString() {
    }

    public static boolean isEncoded(final String password) {
        // any "{sasNNN}" scheme (sas001, sas002 ...)
        return password != null && password.matches("(?s)\\{sas\\d{3}\\}.*");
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

    /** The plain password; a password that is not encoded comes back as it is (005 GridManager decodes typed passwords). */
    public static String decode(final String encoded) throws SasPasswordEncodingException {
        if (encoded == null) {
            throw new SasPasswordEncodingException("No password to decode.");
        }
        if (!isEncoded(encoded)) {
            return encoded;
        }
        try {
            return new String(Base64.getDecoder().decode(encoded.substring(encoded.indexOf('}') + 1)), StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException e) {
            throw new SasPasswordEncodingException("The encoded password is damaged.");
        }
    }

    /** Encodes with the named scheme (e.g. "sas002"): "{scheme}" followed by the Base64 form. Added for 011. */
    public static String encode(final String scheme, final String password) throws SasPasswordEncodingException {
        if (password == null) {
            throw new SasPasswordEncodingException("No password to encode.");
        }
        return "{" + scheme + "}" + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }
}
