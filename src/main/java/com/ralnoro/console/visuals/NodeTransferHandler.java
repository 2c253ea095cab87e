package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.DNDObject;
import com.ralnoro.workspace.MessageUtil;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag and drop in the console's tree and custom tables: a drag carries the selected nodes or the
 * selected rows' elements (a DNDObject, as ConsoleDNDTable drags its rows), and a drop on a node
 * whose plug-in supports drops hands them to the node's drop.
 */
public abstract class NodeTransferHandler extends TransferHandler
{
    private static final long serialVersionUID = 9200000001L;

    /**
     * @param c the tree or table
     * @return the selected nodes or the selected rows' elements
     */
    protected abstract Vector getDragItems( JComponent c );

    /**
     * @param support the drop (or paste) in the tree or table
     * @return the node under the drop point (for a paste, the selected one), or null
     */
    protected abstract NodeInterface getDropNode( TransferSupport support );

    public int getSourceActions( JComponent c )
    {
        return MOVE;
    }

    protected Transferable createTransferable( JComponent c )
    {
        DNDObject items = new DNDObject();
        items.addAll( getDragItems( c ) );
        return items.isEmpty() ? null : items;
    }

    public boolean canImport( TransferSupport support )
    {
        NodeInterface node = support.isDataFlavorSupported( DNDObject.dndObjectDataFlavor ) ? getDropNode( support ) : null;
        return node != null && node.getPlugin() != null && node.getPlugin().supportsDropOperations();
    }

    public boolean importData( TransferSupport support )
    {
        if ( !canImport( support ) )
        {
            return false;
        }
        try
        {
            getDropNode( support ).drop( (Vector) support.getTransferable().getTransferData( DNDObject.dndObjectDataFlavor ) );
            return true;
        }
        catch ( UnsupportedFlavorException | IOException e )
        {
            MessageUtil.displayMessage( e.getMessage() );
            return false;
        }
    }
}
