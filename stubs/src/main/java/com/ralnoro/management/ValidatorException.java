// Stand-in for the vendor's server-management library: a failed validation.
package com.ralnoro.management;

public class ValidatorException extends Exception
{
   public ValidatorException(String message)
   {
      super(message);
   }
}
