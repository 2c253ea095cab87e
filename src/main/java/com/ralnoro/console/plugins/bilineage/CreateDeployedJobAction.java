/*
 * Swing action that opens the deployed job wizard for a console node. The constructor sets the
 * label, tooltip, mnemonic and icon from the bundle. When the action fires, it first checks that
 * the BI Lineage repository exists; if not, it shows a message instead of the wizard.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.bilineage.visuals.DeployedJobWizard;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class CreateDeployedJobAction extends AbstractAction
{
	static final long serialVersionUID=1L;
	
	private static WAdminResource bundle = 
	                          new WAdminResource(CreateDeployedJobAction.class);

	// member data
	private Frame frame = null;
	private NodeInterface m_node = null;

	public CreateDeployedJobAction(Frame _frame, NodeInterface node)
	{
	   frame = _frame;
	   m_node = node;
	   MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("DeployedJobAction.Name.txt"),
	                                                bundle.getString("DeployedJobAction.ToolTip.txt"),
	                                                bundle.getImageIcon("DeployedJobAction.TreeIcon.image"));
	}

	public void actionPerformed(ActionEvent e)
   {
	   onCreate();
   }


	/**
	 * Opens the deployed job wizard if the BI Lineage repository exists
	 */
	private void onCreate()
	{       
		// The repository is checked on every invocation; returning here keeps the wizard from
		// opening without it.
		if (Constants.getBILineageRepositoryID() == null) {
			JOptionPane.showMessageDialog(frame,
					bundle.getString("NoImpactRepos.Message.txt"));
			return;
        } 
        
        //-- start the wizard
		new DeployedJobWizard(frame,
				bundle.getString("CreateDeployedJobAction.WizardTitle.txt"), m_node).show();		
	}

}
