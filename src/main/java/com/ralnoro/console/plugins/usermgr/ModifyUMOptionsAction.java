/*
 * Swing action that opens an options dialog for the user manager plugin and fills it with the
 * property tabs that plugin supplies. The plugin is fixed at construction. Each time the action
 * fires, a new dialog is built and the tabs are fetched again.
 */
package com.ralnoro.console.plugins.usermgr;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class ModifyUMOptionsAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		private static WAdminResource bundle = new WAdminResource(ModifyUMOptionsAction.class);

		Plugin m_userMgrPlugin = null;

		public ModifyUMOptionsAction(Plugin plugin)
		{
			m_userMgrPlugin = plugin;
			MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("ModifyUMOptionsAction.Name.txt"), null, bundle.getImageIcon("ModifyUMOptionsAction.Icon.image"));
		}

		/** Shows the options dialog with the plugin's option tabs.
		 * @param evt Details of the action performed. */
		public void actionPerformed(ActionEvent evt)
		{
			WAStandardDialog optionsDlg = new WAPropertyDialog(Workspace.getWorkspace(), bundle.getString("ModifyUMOptionsAction.Title.txt"), true);
			optionsDlg.setHelpProduct(bundle.getString("Plugin.Usermgr.HelpProduct.txt.notrans"));

			// Each element is cast to WAPropertyTab, so getOptionTabs must return only that type
			// or a ClassCastException is thrown. Tabs are handed to setMainPanel in list order.
			Iterator tabIter = m_userMgrPlugin.getOptionTabs().iterator();
			while (tabIter.hasNext())
			{
				WAPropertyTab pTab = (WAPropertyTab) tabIter.next();
				optionsDlg.setMainPanel(pTab);
			}

			optionsDlg.show();
		}
	}
