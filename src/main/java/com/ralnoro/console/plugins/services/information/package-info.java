/**
 * Assigns the information package to the sas.platform code set.
 */
@CodeSet("sas.platform")
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.codepolicy.CodeSet;
