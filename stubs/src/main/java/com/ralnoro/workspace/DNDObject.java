// Stand-in for the vendor's drag-and-drop payload: a Vector of the dragged objects that is
// its own Transferable, handed over inside the console's process (the objects are not copied).
package com.ralnoro.workspace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

public class DNDObject extends Vector implements Transferable
{
    private static final long serialVersionUID = 1L;

    public static final DataFlavor dndObjectDataFlavor = new DataFlavor(
        DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DNDObject.class.getName(), "DNDObject" );

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { dndObjectDataFlavor };
    }

    public boolean isDataFlavorSupported( DataFlavor flavor )
    {
        return dndObjectDataFlavor.equals( flavor );
    }

    public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException
    {
        if ( !isDataFlavorSupported( flavor ) )
        {
            throw new UnsupportedFlavorException( flavor );
        }
        return this;
    }
}
