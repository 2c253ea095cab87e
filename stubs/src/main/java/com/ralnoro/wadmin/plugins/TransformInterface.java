// Stand-in for the vendor's transform plug-in interface (a transformation template's plug-in).
package com.ralnoro.wadmin.plugins;

public interface TransformInterface {

    String getName();
}
