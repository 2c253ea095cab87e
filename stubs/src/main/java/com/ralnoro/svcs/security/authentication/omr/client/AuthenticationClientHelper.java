// Stand-in for the vendor's AuthenticationClientHelper: holds the session whose credentials outgoing server calls use.
package com.ralnoro.svcs.security.authentication.omr.client;

public class AuthenticationClientHelper
{
    private static Object s_session;

    public static synchronized void setAuthentication(Object session) { s_session = session; }
    public static synchronized void clearAuthentication() { s_session = null; }
    public static synchronized Object getAuthentication() { return s_session; }
}
