/**
 * Assigns the logging package to the sas.platform code set.
 */
@CodeSet("sas.platform")
package com.ralnoro.console.plugins.services.logging;

import com.ralnoro.codepolicy.CodeSet;
