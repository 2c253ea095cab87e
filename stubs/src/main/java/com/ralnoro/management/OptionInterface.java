// Stand-in for the vendor's server-management library: a named, typed option value.
package com.ralnoro.management;

public interface OptionInterface
{
   String getName();
   void setName(String name);
   String getDesc();
   String getValue();
   void setValue(String value);
   /** 4 integer, 16 boolean, 91 date (GMT milliseconds), otherwise text. */
   int getType();
   boolean isWriteable();
}
