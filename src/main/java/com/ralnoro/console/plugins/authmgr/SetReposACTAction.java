/*
 * Toggles whether an access control template is the repository's designated one by writing its Use
 * attribute as REPOS or as empty. The constructor checks the node's metadata type and picks the
 * checked or unchecked checkbox icon from the given flag. actionPerformed asks for confirmation
 * and calls updateUse, which loads an editable copy of the template into a new object store,
 * changes it and writes it back. When designating, it also loads the first template returned by a
 * query on the repository into the same store and clears its Use.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.AccessControlTemplate;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStoreUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * This class provides an action that designates an ACT as the repository ACT, or removes that designation.
 */
public class SetReposACTAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	
	protected String m_reposID = null;
	protected CMetadata m_act = null;
	protected AccessControlTemplate m_oldReposACT = null;
	protected boolean m_bReposACT;
	protected ImageIcon m_chkbox = null; // unchecked checkbox icon.
	protected ImageIcon m_chkbox_on = null; // checked checkbox icon.
	
	protected ACTNode m_actNode;

	private static WAdminResource bundle = new WAdminResource(SetReposACTAction.class);
	
	public SetReposACTAction( ACTNode actNode) {
		this( actNode, false);
	}

	public SetReposACTAction( ACTNode actNode, boolean bIsReposACT) {
		m_actNode = actNode;
		try
		{
			// A RemoteException here only goes to the workspace handler, so construction carries
			// on without the type having been checked.
			if (actNode.getMetadataObject().getCMetadataType()
				.compareTo("AccessControlTemplate") != 0)
			{
				throw new IllegalArgumentException(
					"MetadataType must equal AccessControlTemplate");
			}
		}
		catch (RemoteException e)
		{
			Workspace.handleRemoteException(e);
		}
		m_act = (CMetadata) actNode.getMetadataObject();
		
		m_chkbox = bundle.getImageIcon("SetReposPolicyACTAction.CheckBoxEmptyIcon.image");
		m_chkbox_on = bundle.getImageIcon("SetReposPolicyACTAction.CheckBoxIcon.image");
		
		m_bReposACT = bIsReposACT;
		ImageIcon actionIcon = null;
		// The starting flag decides both the initial icon and whether actionPerformed offers to
		// designate or to un-designate.
		if( bIsReposACT )
			actionIcon = m_chkbox_on;
		else
			actionIcon = m_chkbox;
		MnemonicModel.setActionTextAndMnemonic( this, bundle.getString("SetReposPolicyACTAction.Name.txt"), null, actionIcon);
	}

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
	public void actionPerformed(ActionEvent e)
	{
//      	Display confirmation you are sure, allow to cancel
		if( m_bReposACT ) {
			// if this is the current repos act, unset it.
			String strMsg = bundle.getString("SetReposPolicyACTAction.confirm.un-designate.act.txt");
			// Only a YES answer goes ahead; any other answer leaves the designation unchanged.
			int ret = MessageUtil.displayMessage( strMsg, bundle.getString("SetReposPolicyACTAction.ConfirmationTitle.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
			if( ret == JOptionPane.YES_OPTION )
				updateUse("", false);
		} 
		else {
			String strMsg = bundle.getString("SetReposPolicyACTAction.confirm.designate.act.txt");
			int ret = MessageUtil.displayMessage( strMsg, bundle.getString("SetReposPolicyACTAction.ConfirmationTitle.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
			if( ret == JOptionPane.YES_OPTION )
				updateUse("REPOS", true);
		}
	}

	public void setChecked(boolean checkedStatus){
		// Returns early when the state already matches, so the icon is swapped only on a real
		// change.
		if(checkedStatus == m_bReposACT){
			return;
		}
		m_bReposACT = checkedStatus;
		if( m_bReposACT ){
			this.putValue( SMALL_ICON, m_chkbox_on);			
		}else{
			this.putValue( SMALL_ICON, m_chkbox);
		}		
	}
	
	protected void updateUse(String useValue, boolean checkedValue){
		boolean checked = checkedValue;
		String strTemplate = bundle.getString("AccessControlTemplate.Template.Simple.notrans");
		AccessControlTemplate mutableACT = null;
		MdObjectStore store = null;
		try{
			// The store holding the editable copy is disposed in the outer finally block,
			// including on the early returns below.
			store = Workspace.getMdFactory().createObjectStore();
			mutableACT = (AccessControlTemplate) Workspace.getMdFactory().createComplexMetadataObject(store, m_act.getName(), 
					m_act.getCMetadataType(), m_act.getFQID());
			try{
				mutableACT = (AccessControlTemplate) Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(mutableACT, null,
							null, strTemplate, 4);
			} catch (MdException e) {
				e.printStackTrace();
			}			
		} catch (RemoteException e1) {
			Workspace.handleRemoteException(e1);
		}		

		try {
		// A RemoteException while creating the object leaves mutableACT null; a failed deep read
		// only prints a trace and keeps the shallow object.
		if( mutableACT == null )
			return;

		// The comparison ignores case by upper-casing; actionPerformed passes only "REPOS" or the
		// empty string.
		if( useValue.toUpperCase().compareTo("REPOS") == 0 ) {
			try {
				// Already designated, so nothing is written and the flag and icon stay as they
				// are.
				if( mutableACT.getUse().toUpperCase().compareTo("REPOS") == 0 ) // already the repositories act
					return;

				// must set use attribute to REPOS here so that it will pass schema
				// validation on update.
				mutableACT.setUse("REPOS");
				checked = true;
                String strSelect = bundle.getString("AccessControlTemplate.Select.notrans");
                List reposACTs = null;
                MdObjectStore oStore=Workspace.getMdFactory().createObjectStore();
                try {
                try{
                    // If the query fails, the list is set empty, so no other template is cleared
                    // and the update goes ahead with this template alone.
                    reposACTs = Workspace.getMdFactory().getOMIUtil().
                    getMetadataObjectsSubset(oStore, "A0000001."+ m_act.getRepositoryID(), "AccessControlTemplate", 
    						392, strSelect);
                } catch (MdException e) {
    						e.printStackTrace();
                		reposACTs = new ArrayList();
    			} catch(RemoteException re) {
                    reposACTs = new ArrayList();
            	    Workspace.getDefaultLogger().error("",re);
                }

                m_oldReposACT = null;
				if (reposACTs != null && reposACTs.size() > 0) {
					AccessControlTemplate oldReposACT = (AccessControlTemplate) reposACTs.get(0);
					// The ACT found is not the act that is currently modified
					// so we need to get the current version of the old act
					MdStoreUtil.refreshMetaObject(oldReposACT.getObjectStore(), mutableACT.getObjectStore(),
						oldReposACT.getFQID());
					m_oldReposACT = (AccessControlTemplate) 
				   	mutableACT.getObjectStore().getObject(oldReposACT.getFQID());
					m_oldReposACT.setUse("");
				}
                } finally {
            // The query store is disposed even when the lookup or refresh throws.
            oStore.dispose();
                }

         }
         catch (RemoteException e)
         {
            Workspace.handleRemoteException(e);
            return;
         }
		}
		else {
			try
			{
				// Clearing applies only when Use is REPOS; otherwise nothing is written.
				if( mutableACT.getUse().toUpperCase().compareTo("REPOS") != 0) // not a repositories act
					return;

				mutableACT.setUse("");
				checked = false;
			} catch (RemoteException e) {
				Workspace.handleRemoteException( e );
				return;
			}
		}

		// Apply changes to server
		try
		{
   			// setChecked runs only after the write succeeds, so a failed update leaves the flag
   			// and icon unchanged.
   			mutableACT.updateMetadataAll();
			setChecked(checked);
		}
      catch (MdException exc)
      {
        MessageUtil.displayMetadataExceptionMessage(exc, "Writing");
      } catch(RemoteException re) {
		Workspace.getDefaultLogger().error( "",re);
      }
		} finally {
			try {
				if( store != null )
					store.dispose();
			} catch (RemoteException de) {
				Workspace.getDefaultLogger().error( "",de);
			}
		}

	}
}
