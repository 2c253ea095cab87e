// Stand-in for the vendor's date-type constants: the kinds of value a date widget edits.
package com.ralnoro.util;

public interface DateTypes
{
  int DATE = 0;
  int TIME = 1;
  int TIMESTAMP = 2;
}
