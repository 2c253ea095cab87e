/*
 * Shows one software component as a navigation node whose children are its software trees. The
 * constructor first checks whether the component is the Foundation repository's root folder:
 * public type "RootFolder", a fixed class identifier, and an FQID prefix found in that
 * repository's FQID. If so, both the node and the metadata object take a localized root-folder
 * label, and the node gets a folder icon instead of the application icon. _populateNode fetches
 * the trees and puts every one in the table. Only Tree objects also become MetaSubTreeNode
 * children.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Repository;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ApplicationNode extends GenericParentNode
{
	//$JL-STATIC$
	
	private static WAdminResource bundle = new WAdminResource(ApplicationNode.class);
	
	/**
	 * Set once in the constructor. getName and the icon choice both read it.
	 */
	private boolean m_isSASFolders = false;
		
	public ApplicationNode(PluginNavigationInterface plugin, SoftwareComponent softComponent)
	{
		super(plugin, softComponent);
		// isSASFolders may replace m_metaobj with a copy reloaded with its Name attribute, so the
		// setName call below acts on that reloaded object.
		m_isSASFolders = isSASFolders();
		
		Icon nodeIcon = null;
		if (m_isSASFolders) {
			setName(bundle.getString("ApplicationRootNode.RootFolder.Name.txt"));
			try {
				// Writes the label into the metadata object as well, so readers of the object's
				// own name see the same text. On a RemoteException the node still gets its icons.
				this.m_metaobj.setName(bundle.getString("ApplicationRootNode.RootFolder.Name.txt"));
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			}
			nodeIcon = Resources.getImageIcon("SASFolders", 16);
		}else {
			nodeIcon = Resources.getImageIcon("Application", 16);
		}
		this.setIcon(nodeIcon);
		this.setCollapsedIcon(nodeIcon);
		this.setExpandedIcon(nodeIcon);
	}
	
	public String getName()
	{
		// With the flag set, the bundle label wins over whatever the metadata holds. Otherwise the
		// metadata name is used, and a null name or a handled RemoteException yields "", so this
		// branch never returns null.
		if (this.m_isSASFolders) {
			return bundle.getString("ApplicationRootNode.RootFolder.Name.txt");
		}else {
			String nodeName="";
			try{
				if(this.m_metaobj.getName()==null) return nodeName;
				nodeName = this.m_metaobj.getName();
			}catch(RemoteException e){
				Workspace.handleRemoteException(e);
			}
			return nodeName;
		}
	}
	
	protected void _populateNode()
	{
		m_editableMdObj=null;
		SoftwareComponent softComponent = (SoftwareComponent)this.getMetadataObject();
		List list = null;
		try {
			// On either failure the list becomes empty, so the node still ends up populated, with
			// no children and an empty table.
			list = softComponent.getSoftwareTrees(true);
		}catch(MdException exc){
			list = new ArrayList();
			exc.printStackTrace();
		}catch(RemoteException re){
			Workspace.getDefaultLogger().error("",re);
			list = new ArrayList();
		}
		
		for(int k = 0; k < list.size(); k++)
		{
			Object currElement = list.get(k);
			// Every element gets a table row. Only Tree elements also get a navigation child, and
			// setNode links that row to the child.
			UMMetadataWrapper treeWrap = new UMMetadataWrapper((Root)currElement);
			m_childItems.add(treeWrap);
			if(currElement instanceof Tree) {
				NodeInterface node = this.addChildNode((Tree)currElement);
				treeWrap.setNode(node);
			}
		}
		
		// The table is handed the full list only after the loop, and only then is the node marked
		// populated.
		m_tableModel.setItemList(m_childItems);
		_setPopulated(true);

	}

	/**
	 * Touches only the navigation children and the parent link; callers that also want a table row
	 * use addChildItem.
	 */
	public NodeInterface addChildNode(Object treeObject)
	{
		MetaSubTreeNode metaTreeNode = new MetaSubTreeNode(getPlugin(), (Tree)treeObject);

		m_childNodes.add(metaTreeNode);
		metaTreeNode.setParent(this);
		return metaTreeNode;
	}
	
	/**
	 * Appends the row both to m_childItems and directly to the table model's data, so an item
	 * added after population shows up without a full reload. Only Tree objects get the sub-tree
	 * icon.
	 */
	public Object addChildItem(Object object)
	{
		UMMetadataWrapper treeItem = new UMMetadataWrapper((Root)object);
		if(object instanceof Tree){
			treeItem.setIcon(bundle.getImageIcon("MetaSubTreeNode.TableIcon.image"));
		}
		
		m_childItems.add(treeItem);
		m_tableModel.getTableData().add(treeItem);
		return treeItem;
	}
	
	/**
	 * Console change events are ignored by this node.
	 */
	public void consoleChange(ConsoleChangeEvent event)
	{
		
	}
	
	//returns the FQID of the Foundation repository, or "" if there is none
	public static String getFoundationRepositoryFQID(){
		// The first repository whose type equals "Foundation", ignoring case, wins. Any exception
		// is shown to the user as a message and "" is returned.
		Repository[] reposArray;
		try{
			reposArray = Repository.getRepositories(com.ralnoro.workspace.Workspace.getWorkspace().getCMRHandle());
			for(int i = 0 ; i < reposArray.length ; i++){
				if(reposArray[i].getType().equalsIgnoreCase("Foundation")){
					return reposArray[i].getFQID();
				}
			}
			return "";
		}catch(Exception e){
			MessageUtil.displayMessage(e.getMessage());
		}
		return "";
	}
	
	private boolean isSASFolders()
	{
		try{
		// Only when the name is not yet loaded, the object is refetched with just the Name
		// attribute. Any failure makes the node an ordinary application node.
		if(this.m_metaobj.getName() == null) {
			List simpleAttribs = new ArrayList(1);
			simpleAttribs.add("Name");
			try {
				this.m_metaobj = Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(this.m_metaobj, simpleAttribs, (List)null, "", 256);
			}catch(MdException exc){
				exc.printStackTrace();
				return false;
				
			}catch(RemoteException re){
				Workspace.getDefaultLogger().error("",re);
				return false;
			}
		}
		}catch(RemoteException e){
			Workspace.handleRemoteException(e);
			return false;
		}
		
		try{
			// The conditions short-circuit, so the repository lookup runs only after the public
			// type and class identifier both match. For an object FQID "A1234567.B0000001", the
			// prefix "A1234567" must occur within the Foundation repository's FQID.
			if(!(this.m_metaobj instanceof SoftwareComponent)){
				return false;
			}else{
				SoftwareComponent softComponent = (SoftwareComponent)this.m_metaobj;
				if(this.m_metaobj instanceof SoftwareComponent){
					//  verify Publictype = “RootFolder”
					if((softComponent.getPublicType()).equalsIgnoreCase("RootFolder") && 
					//	verify Classidentifier= “E5F27790-2149-11D6-8828-AA0004006D06”	  AND
					(softComponent.getClassIdentifier()).equalsIgnoreCase("E5F27790-2149-11D6-8828-AA0004006D06") && 
					//	object belongs to the Foundation repository
					getFoundationRepositoryFQID().contains(this.m_metaobj.getFQID().substring(0,8))){
						return true;
					}else{
						return false;
					}
				}
				return false;
			}
		}catch(RemoteException e){
			Workspace.handleRemoteException(e);
			return false;
		}
	}
}
