/**
 * Tags the deployment console package with its code-set annotation.
 */
@CodeSet("sas.platform")
package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.codepolicy.CodeSet;
