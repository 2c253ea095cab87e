package com.ralnoro.console.plugins;

import com.ralnoro.metadata.remote.Root;

import java.util.List;

import javax.swing.Icon;

/**
 * An object listed in a table: a row of a list view or custom table.
 */
public interface ElementInterface
{
    public static final int ICON_COLUMN_TYPE = 0;
    public static final int STRING_COLUMN_TYPE = 1;

    public String getName();

    public void setName( String name );

    public NodeInterface getNode();

    public Root getMetadataObject();

    public List getPropertyTabs();

    public Icon getIcon( int size );

    public void delete();

    public void persist();
}
