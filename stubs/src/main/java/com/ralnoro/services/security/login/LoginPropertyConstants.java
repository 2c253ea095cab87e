// Stand-in for the vendor's login option values.
package com.ralnoro.services.security.login;

public class LoginPropertyConstants
{
    public static final String PROPERTYVALUE_TRUE = "true";
    public static final String PROPERTYVALUE_FALSE = "false";
}
