// Stand-in for the vendor's metadata management client: the error a management service call raises.
package com.ralnoro.svcs.metadata.mgmt.client;

public class MetadataMgmtException extends RuntimeException
{
  public MetadataMgmtException(String message)
  {
    super(message);
  }

  public MetadataMgmtException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
