// Stand-in for the vendor's server-management library: a failed server request.
package com.ralnoro.management.servers;

public class ServerException extends Exception
{
   public ServerException(String message)
   {
      super(message);
   }

   public ServerException(Throwable cause)
   {
      super(cause.getLocalizedMessage(), cause);
   }
}
