/*
 * Represents a metadata server as a console table element and builds the property tabs shown for
 * it. For a regular server it copies the server component into a fresh object store, deep-loads
 * that copy's attributes, and wraps the copy in general, server, notes and extended-attribute
 * views. For the SMC server it instead builds active-server tabs from the console, adding a
 * cluster tab and two advanced tabs only under runtime conditions. The copy and its object store
 * are shared state: getMetadataObject builds them once on demand, while getPropertyTabs rebuilds
 * them on every call.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataMgmtException;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerPropertyView;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Used to get details of active metadataserver.
 */
public class MDServerItem implements ElementInterface {

  protected static final WAdminResource bundle = new WAdminResource( MDServerItem.class );
  
  protected ConsoleInterface m_console;

    // personal properties
  protected MetadataServer m_server;
  protected NodeInterface  m_node;

  // serverDP and repositoryDP objects
  protected Root           m_dpCopy;
  /**
   * Owns m_dpCopy; it stays null until the first copy is made and is disposed and replaced on each
   * rebuild.
   */
  protected MdObjectStore  m_objectStore = null;
  protected MetadataServerService serverService;
  

  public MDServerItem( NodeInterface node, MetadataServer server ) {
    m_node = node;
    m_server = server;
    m_console = m_node.getPlugin().getConsole();
    serverService = MetadataServiceLoader.getServerService();
  }

  public MetadataServer getServer() { return m_server; }
  
  public String getContext() {return m_server.getContext();}

  public String getName() { return m_server.getName(); }

  public void setName( String name ) {}

  public void delete() {}

  public void persist() {}

  // the icon for the metadataserver node
  public Icon getIcon( int size ) {
    // Server rows get their icon from the icon column, which checks the server's status, so no
    // icon is supplied here.
    return null;
  }

  public NodeInterface getNode() { return m_node; }

  /**
   * Builds m_dpCopy in two steps: a shallow copy of the server component in a new store, then a
   * deep fetch of every attribute the copy reports except Id. If the deep fetch fails, the shallow
   * copy is kept; a remote failure is passed to Workspace and the remaining steps are skipped.
   */
  protected void _createCopyForProperties() {
    ServerComponent dp = m_server.getServerComponent();
    try {
      // dispose of previous object store before creating a new one
      if ( m_objectStore != null ) m_objectStore.dispose();
      
      // since we are creating a new server-related object, we no longer need a
      // repostiory-specific object store.
      m_objectStore = Workspace.getMdFactory().createObjectStore(null, "MDServerItem:_createCopyForProperties");
      m_dpCopy = Workspace.getMdFactory().createComplexMetadataObject(m_objectStore , dp );
      Vector attribs = new Vector();
      // Attribute names come from the copy's own attribute map, so the deep fetch asks for exactly
      // the attributes the copy defines.
      Map metaAttrs = m_dpCopy.getAttrs();
      Set attrSet = metaAttrs.keySet();
      Iterator iter = attrSet.iterator();
      while( iter.hasNext() ) {
        String strNext = (String)iter.next();
        // Id is compared case-insensitively, so "ID" or "id" is left out too.
        if( !strNext.equalsIgnoreCase("Id") ) {
          attribs.add( strNext );
        }
      }
      try {
        m_dpCopy = Workspace.getMdFactory().getOMIUtil().
          getMetadataAllDepths( m_dpCopy, attribs, null, "", 8 );
      } catch ( MdException exc ) {
          exc.printStackTrace();
      }

    } catch ( RemoteException re ) {
        Workspace.handleRemoteException( re );
    }
  }

  /**
   * Exposes the underlying metadata to some property views.
   */
  public Root getMetadataObject() {
    // The SMC server has no copied metadata object, so callers get null.
    if ( m_server.isSMCServer() ) return null;
    if( m_dpCopy == null ) _createCopyForProperties();
    return m_dpCopy;
  } 

  public List getPropertyTabs() {

    ArrayList list = new ArrayList();
      if ( !m_server.isSMCServer() ) {
        // Rebuilt on every call, unlike in getMetadataObject, so the tabs show current server
        // data.
        _createCopyForProperties();

        Server server = null;
        try {
          server = new Server( (MdObjectStore)m_dpCopy.getObjectStore(), 
            "A0000001." + m_server.getContext(),
            (ServerComponent)m_dpCopy);
        }
        catch ( RemoteException re ) {
          Workspace.handleRemoteException(re);
        }

        GeneralPropertyView generalView = new GeneralPropertyView( server, 1 );
        ServerPropertyView serverView = new ServerPropertyView( server, 1 );
        WAExtAttrPropertyTab extAttrView = new WAExtAttrPropertyTab(m_dpCopy);
        extAttrView.setName(bundle.getString("Properties.ExtendedAttributes.txt"));
        JOMANotesTab notesTab = new JOMANotesTab(m_dpCopy);
        notesTab.setName(bundle.getString("Properties.Notes.txt"));
        list.add( generalView );
        list.add( serverView );

        // Both paths give the same order: general, server, notes, extended attributes. A
        // LogicalServer copy drops the server tab, giving three tabs instead of four. The early
        // return keeps the notes and extended tabs from being added twice.
        if ( m_dpCopy instanceof ServerContext ||
             m_dpCopy instanceof LogicalServer ) {
          if(m_dpCopy instanceof LogicalServer)
           list.remove( serverView );
          list.add(notesTab);
          list.add(extAttrView);
          return list;
        }      
        list.add(notesTab);
        list.add(extAttrView);
      }
    else {
        ActiveServerGeneralTab generalTab = 
            new ActiveServerGeneralTab(m_console);
        list.add(generalTab);
        
        ActiveServerStatisticsTab statisticsTab = 
            new ActiveServerStatisticsTab(m_console);
        list.add(statisticsTab);

        ActiveServerOptionsTab optionsTab =
            new ActiveServerOptionsTab(m_console);
        list.add(optionsTab);                

        // Only add cluster details tab if cluster support is
        // configured
        try {
          // If the cluster check fails, an error is shown and the remaining tabs are still built.
          if (serverService.isClusterConfigured()) {
            ActiveServerClusterDetailsTab clusterTab =
                    new ActiveServerClusterDetailsTab(m_console);
            list.add(clusterTab);
          }
        } catch (MetadataMgmtException mme) {
            MessageUtil.displayMessage(
                    bundle.formatString("MDServerNode.ClusterTabLoadFailure.fmt.txt", mme.getMessage()),
                    JOptionPane.ERROR_MESSAGE);
        }

        boolean advancedOpt =
            false;
        String advancedVal =
            System.getProperty("com.ralnoro.smc.metamgr.activeServer.advancedTabs");
        // Only the first character counts, lowercased: "True", "yes" or "1" give t, y or 1, which
        // are found in "ty1", so the advanced tabs are shown; "false" gives f, which is not found,
        // so they stay hidden.
        if (advancedVal != null && advancedVal.length() > 0) {
            String tf =
                advancedVal.toLowerCase().substring(0, 1);
            if ((new String("ty1")).indexOf(tf) > -1) advancedOpt = true;
        }

        if (advancedOpt) {
          ActiveServerSchedulerTab schedulerTab = 
              new ActiveServerSchedulerTab(m_console);
          list.add(schedulerTab);

          ActiveServerCaptureTab captureTab = 
              new ActiveServerCaptureTab(m_console);
          list.add(captureTab);
        }
    }
    return list;
  }

}
