/**
 * Applies the CodeSet annotation to every class in this package through package-level metadata.
 */
@CodeSet("sas.platform")
package com.ralnoro.console.plugins.services.session;

import com.ralnoro.codepolicy.CodeSet;
