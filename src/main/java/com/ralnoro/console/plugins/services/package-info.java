/**
 * Marks the package with the imported CodeSet and SASScope annotations.
 */
@CodeSet("sas.platform")
@SASScope
package com.ralnoro.console.plugins.services;

import com.ralnoro.codepolicy.CodeSet;
import com.ralnoro.codepolicy.SASScope;
