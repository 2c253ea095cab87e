// Stand-in for the vendor's column metadata utility: a column's type as shown (Character, Numeric) and its icon.
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.Column;
import com.ralnoro.visuals.Resources;

import javax.swing.Icon;

public class WsColumnMetadataUtil
{
    /** "Character" for the SAS type C, "Numeric" for N (or the type itself). */
    public static String convertColumnTypeToView( String sasType )
    {
        if ( "C".equalsIgnoreCase( sasType ) )
            return "Character";
        if ( "N".equalsIgnoreCase( sasType ) )
            return "Numeric";
        return sasType == null ? "" : sasType;
    }

    public static Icon getColumnViewTypeIcon( String viewType )
    {
        return Resources.getImageIcon( "Column" + viewType + ".png", 16 );
    }

    public static Icon getColumnTypeIcon( Column column )
    {
        try
        {
            return getColumnViewTypeIcon( convertColumnTypeToView( column.getSASColumnType() ) );
        }
        catch ( java.rmi.RemoteException e )
        {
            return getColumnViewTypeIcon( "" );
        }
    }
}
