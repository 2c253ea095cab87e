// Stand-in for the vendor's server-administration interface: the metadata server stand-in reports its state through it.
package com.ralnoro.meta.SASOMI;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import org.omg.CORBA.StringHolder;

public interface IServer {

    /** Answers "<ServerState/>" with "<ServerState>ONLINE</ServerState>" (or "<state/>" with a number). */
    int Status(String inMeta, StringHolder outMeta, String options) throws GenericError;

    /** Sets server options given as XML (e.g. OMA attributes). */
    int Refresh(String options) throws GenericError;
}
