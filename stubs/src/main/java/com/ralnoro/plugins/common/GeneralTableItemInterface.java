// Stand-in for the vendor's plug-in common library: a row of a generic metadata table (an element with a description).
package com.ralnoro.plugins.common;

import com.ralnoro.console.plugins.ElementInterface;

public interface GeneralTableItemInterface extends ElementInterface
{
    public String getDesc();
}
