/*
 * A Swing action that puts a deployed component on the system clipboard as a cut. The constructor
 * checks its inputs and sets the action's name, icon, tooltip and mnemonic from resource strings.
 * When triggered, it wraps the component, its folder tree and its node in a
 * DeployedComponentTransferable and hands that to the system clipboard.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class CutAction extends AbstractAction {
		
	private static final long serialVersionUID = 3256728359772895280L;
	private final transient DeployedComponent _deployedComponent; 
    private final transient com.ralnoro.metadata.remote.Tree _tree;
    private final transient NodeDeployedComponent _nodeDeployedComponent;
    
    
    /**
     * Constructs an instance of the action.
     * 
     * @param deployedComponent The service.
     * @param tree The service folder.
     * @param actionShortDescription Describe the action.
     * @param nodeDeployedComponent The node of the service being cut.
     * @throws IllegalArgumentException 
     */
    CutAction(final DeployedComponent deployedComponent, final com.ralnoro.metadata.remote.Tree tree,
                		 final String actionShortDescription, final NodeDeployedComponent nodeDeployedComponent)
					throws IllegalArgumentException {

            // The service and its folder are required. The node may be null and is passed along as
            // given.
            if (deployedComponent == null) {
            	throw new IllegalArgumentException(com.ralnoro.console.plugins.services.RB.getStringResource("Service.required.ex.txt"));
			}

            if (tree == null) {
            	throw new IllegalArgumentException(com.ralnoro.console.plugins.services.RB.getStringResource("Group.required.ex.txt"));
			}
            
            _deployedComponent = deployedComponent;
			_tree = tree;
			_nodeDeployedComponent = nodeDeployedComponent;
			
			String labelWithMnemonic = com.ralnoro.console.plugins.services.RB.getStringResource("Action.cut.name.txt");

            // The displayed name has the mnemonic marker removed. The mnemonic key is set
            // separately below, and only when the label contains one.
            putValue(Action.NAME, 
            		Util.getLabelWithoutMnemonic(labelWithMnemonic));
            
            putValue(Action.SMALL_ICON, 
                    Resources.getImageIcon(com.ralnoro.console.plugins.services.RB.getStringResource("Cut.image"), 16)); //$NON-NLS-1$

            // A null description falls back to the resource text for cutting a service.
            putValue(Action.SHORT_DESCRIPTION,
                               actionShortDescription == null ? 
                               com.ralnoro.console.plugins.services.RB.getStringResource("Action.cutService.shortDescription.txt") : actionShortDescription);

            if (Util.getDisplayedMnemonicIndex(labelWithMnemonic) > -1) {
    			putValue(Action.MNEMONIC_KEY, 
    					Util.getDisplayedMnemonic(labelWithMnemonic));
            }
    } 
    
   
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent actionEvent) {

    	// 2 marks the transfer as a cut
    	DeployedComponentTransferable transferable = new DeployedComponentTransferable(_deployedComponent, 2, 
    																 _tree, _nodeDeployedComponent);
    	// The transferable is also registered as the clipboard owner, so it is notified when other
    	// contents replace it.
    	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, transferable);
	}
}
