// Stand-in for the vendor's component printer factory.
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.print.PageFormat;

public class WsComponentPrinterFactory
{
    /** @param fitWidth whether to scale to the page width (not done here) */
    public static WsComponentPrinter createComponentPrinter( Component component, PageFormat format, boolean fitWidth )
    {
        return new WsComponentPrinter( component, format );
    }
}
