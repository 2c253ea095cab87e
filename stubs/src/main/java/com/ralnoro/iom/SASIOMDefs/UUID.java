// Stand-in for the vendor's IOM definitions: a 16-byte universally unique identifier.
package com.ralnoro.iom.SASIOMDefs;

public final class UUID
{
   public byte[] data;

   public UUID(byte[] data)
   {
      this.data = data;
   }
}
