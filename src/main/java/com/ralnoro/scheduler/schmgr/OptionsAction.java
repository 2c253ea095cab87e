/*
 * Opens a modal options dialog with four tabs, each built from the schedule manager's user
 * options. Once the dialog closes with OK, the logfile prefix setting is taken from those options
 * and applied to the schedule manager.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.GeneralOptionsTab;
import com.ralnoro.scheduler.schmgr.visuals.OSSchedulerOptionsTab;
import com.ralnoro.scheduler.schmgr.visuals.PlatformComputingOptionsTab;
import com.ralnoro.scheduler.schmgr.visuals.ValidationOptionsTab;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** Menu item to display options dialog. */
public class OptionsAction extends AbstractAction {
  private static final long serialVersionUID = 1L;
  private static final PluginResourceBundle m_bundle = new PluginResourceBundle(OptionsAction.class);
  private ScheduleManager m_schmgr;

  public OptionsAction(ScheduleManager plugin) {
    super();
    m_schmgr = plugin;

    // Name and Mnemonic
    String nameText = m_bundle.getString("OptionsAction.Name.txt");
    // The same bundle text supplies both the visible label and its mnemonic key, so changing one
    // resource string updates both.
    putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
    putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
    putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Options));
    putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("OptionsAction.ShortDescription.txt"));
  }

  public void actionPerformed(ActionEvent ae) {
    WAPropertyDialog dialog = new WAPropertyDialog(m_schmgr.getMainFrame());
    dialog.setTitle(m_bundle.getString("OptionsAction.Title.txt"));
    dialog.setModal(true);
    // With the Apply button hidden, the OK check after the dialog closes is the only point where
    // this action applies a setting.
    dialog.setApplyButtonVisible(false);
    dialog.setHelpProduct("scheduler");
    dialog.setHelpTopic("window_flow_options");
    
    GeneralOptionsTab gtab = new GeneralOptionsTab(m_schmgr.getUserOptions(), m_schmgr);
    dialog.addTab(gtab.getName(), gtab);

    ValidationOptionsTab vtab = new ValidationOptionsTab(m_schmgr.getUserOptions());
    dialog.addTab(vtab.getName(), vtab);

    PlatformComputingOptionsTab ptab = new PlatformComputingOptionsTab(m_schmgr.getUserOptions());
    dialog.addTab(ptab.getName(), ptab);

    OSSchedulerOptionsTab otab = new OSSchedulerOptionsTab(m_schmgr, m_schmgr.getUserOptions());
    dialog.addTab(otab.getName(), otab);

    // The dialog was made modal above, so the return value checked next is read only after the
    // user has closed it.
    dialog.show();

    // On any result other than OK, the logfile prefix setting is left unchanged.
    if (dialog.getReturnValue() == WAStandardDialog.OK) {
      m_schmgr.setAllowFlowPrefixForLogfile(m_schmgr.getUserOptions());
    }
  }
}
