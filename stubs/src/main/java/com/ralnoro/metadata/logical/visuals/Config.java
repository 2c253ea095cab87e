// Stand-in for the vendor's property-tab configuration: options for the tabs a logical type builds (none are read here).
package com.ralnoro.metadata.logical.visuals;

public class Config {
}
