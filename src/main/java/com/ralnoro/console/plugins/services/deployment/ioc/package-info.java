/**
 * Applies the CodeSet annotation to every type in this package.
 */
@CodeSet("sas.platform")
package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.codepolicy.CodeSet;
