/**
 * Applies the sas.platform code set to the services utility package.
 */
@CodeSet("sas.platform")
package com.ralnoro.console.plugins.services.util;

import com.ralnoro.codepolicy.CodeSet;
