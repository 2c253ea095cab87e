// Stand-in for the vendor's connection handler: the actions a kind of connection offers.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Component;
import java.util.List;

import com.ralnoro.metadata.remote.Connection;

public interface ServerConnectionInterface
{
   void setParentComponent(Component parent);
   List getContextMenuActions(Connection connection);
   List getToolBarActions(Connection connection);
}
