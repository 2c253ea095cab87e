package com.ralnoro.console.plugins;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;

/**
 * A node that wants to hear of its expansion and collapse in the tree.
 */
public interface NodeExpansionInterface
{
    public void willExpand( TreeExpansionEvent evt ) throws ExpandVetoException;

    public void expanded( TreeExpansionEvent evt );

    public void willCollapse( TreeExpansionEvent evt ) throws ExpandVetoException;

    public void collapsed( TreeExpansionEvent evt );
}
