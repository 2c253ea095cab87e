// Stand-in for the vendor's server-management library: validating that a server answers.
package com.ralnoro.management.servers.validator;

import com.ralnoro.management.ValidatorException;

public interface ServerValidatorInterface
{
   void validate() throws ValidatorException;
}
