/*
 * List cell renderer for services that accepts a ServiceComponent or a MemberTracker whose
 * metadata is one. It shows the service name, with the tree name in group mode, plus the service
 * icon and a tooltip holding the description or, failing that, the FQID. Any other object renders
 * as blank text with the icon and no tooltip.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.MemberTracker;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

final class ServiceListCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 3906934482232946995L;
    private static final Icon ICON = Service.getIcon(16, false);
    /**
     * Set only by the one-argument constructor; it defaults to false.
     */
    private boolean _isPresentingGroup;

    ServiceListCellRenderer() {
    }

    ServiceListCellRenderer(final boolean isPresentingGroup) {
        this();
        _isPresentingGroup = isPresentingGroup;
    }

    @Override
    public Component getListCellRendererComponent( final JList jList, final Object object, final int index,
            final boolean isSelected, final boolean cellHasFocus ) {
        // Stays empty for unrecognised objects or a failed name lookup, so such a cell renders
        // blank.
        String value = "";

        ServiceComponent serviceComponent = null;

        if( object instanceof MemberTracker ) {
            final Object metadata = ((MemberTracker) object).getMetadata();

            if( metadata instanceof ServiceComponent ) {
                serviceComponent = (ServiceComponent) metadata;
            }
        } else if( object instanceof ServiceComponent ) {
            serviceComponent = (ServiceComponent) object;
        }

        if( null != serviceComponent ) {
            try {
                value = getName( serviceComponent );
            } catch( final MdException e ) {
                // A failed name lookup is logged, and the cell still renders with empty text.
                Logger.getLogger( ServiceListCellRenderer.class ).error( RB.getStringResource(
                        "ServiceListCellRenderer.getName.ex.txt" ), e );//$NON-NLS-1$
            }
        }

        // The name string, not the object, is passed to the superclass, so the default label shows
        // the name.
        final Component component = super.getListCellRendererComponent( jList, value, index, isSelected,
                cellHasFocus );

        if( component instanceof JLabel ) {
            try {
                final JLabel label = (JLabel) component;
                label.setIcon( ICON );
                // DefaultListCellRenderer returns the same label for every cell, so the tooltip is
                // cleared first to stop one cell's tooltip from carrying over to the next.
                label.setToolTipText( null );

                if( serviceComponent != null ) {
                    // If no description, then we'll use the id.
                    final String desc = serviceComponent.getDesc();
                    // A null or whitespace-only description falls back to the FQID; for example, a
                    // description of "  " trims to length 0, so the FQID is shown.
                    final String tooltip = desc == null || desc.trim().length() <= 0 ? serviceComponent.getFQID()
                            : desc;
                    label.setToolTipText( tooltip );
                }
            } catch( final RemoteException e ) {
                // A remote failure while reading the description or FQID is logged; the icon stays
                // set and the tooltip stays null.
                Logger.getLogger( ServiceListCellRenderer.class ).error( RB.getStringResource(
                        "ServiceListCellRenderer.getDesc.ex.txt" ), e );//$NON-NLS-1$
            }
        }

        return( component );
    }

    /**
     * In group mode a service in exactly one tree is shown as its name formatted with that tree's
     * name; with zero or several trees, or outside group mode, the plain name is used. A
     * RemoteException is rethrown as an MdException.
     */
    private String getName( final ServiceComponent serviceComponent ) throws MdException {
        String value = null;

        try {
            if( _isPresentingGroup ) {
                final List trees = serviceComponent.getTrees();
                if( trees.size() == 1 ) {
                    value = Message.format( RB.getResources(), "ServiceListCellRenderer.name.fmt.txt",//$NON-NLS-1$
                            serviceComponent.getName(), ((com.ralnoro.metadata.remote.Tree) trees.get( 0 )).getName() );
                } else {
                    value = serviceComponent.getName();
                }
            } else {
                value = serviceComponent.getName();
            }
        } catch( final RemoteException e ) {
            throw new MdException( e );
        }

        return value;
    }
}
