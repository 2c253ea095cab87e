// Stand-in for the LSF job flow API: its error.
package com.platform.LSFJobFlow.api;

public class JFException extends Exception
{
    public JFException(String msg) { super(msg); }
}
