package com.ralnoro.console.utils;

import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;

import java.awt.Component;
import java.util.Date;

/**
 * Helpers for custom tables.
 */
public class CustomTableUtil
{
    private CustomTableUtil()
    {
    }

    /**
     * Saves the column settings of the custom table that a view shows, if it shows one.
     *
     * @param view the view, or null
     */
    public static void saveSettings( CustomViewInterface view )
    {
        if ( view == null )
        {
            return;
        }
        Component component = view.getComponent();
        if ( component instanceof CustomTableInterface )
        {
            ( (CustomTableInterface) component ).saveSettings();
        }
    }

    /**
     * @return the date that a date cell shows as blank
     */
    public static Date getBlankDate()
    {
        return new Date( 0 );
    }
}
