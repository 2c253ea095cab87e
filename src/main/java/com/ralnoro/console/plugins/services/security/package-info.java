/**
 * Assigns the security package to the sas.platform code set.
 */
@CodeSet("sas.platform")
package com.ralnoro.console.plugins.services.security;

import com.ralnoro.codepolicy.CodeSet;
