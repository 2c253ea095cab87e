package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * An interface for summarizing a Metadata object in HTML.
 */
public interface SummarizerInterface
{
  /**
   * Summarize the Root object referenced by the staticRoot argument.
   */
  void summarize( StringBuilder out, Root staticRoot ) throws MdException,
      RemoteException;
}
