// Stand-in for the vendor's metadata client utilities: debug output and the server's date-time numbers (seconds since 1 January 1960).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.Date;

public class MdUtil {

    /** Milliseconds from 1 January 1960 (the server's date-time origin) to 1 January 1970. */
    private static final long ORIGIN_OFFSET = 315619200000L;

    /** Writes a line of the client's debug output. */
    public void printOutputln(String line) {
        System.out.println(line);
    }

    /** The date of a server date-time number ("1.9E9" or "1900000000"), or null when it is no number. */
    public Date getDateForDoubleSASDateTimeString(String value) throws RemoteException {
        try {
            return new Date((long)(Double.parseDouble(value.trim()) * 1000) - ORIGIN_OFFSET);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
