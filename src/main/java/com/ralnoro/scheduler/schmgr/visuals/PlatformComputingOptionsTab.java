/*
 * Edits the options in the class comment as a property tab: two exclusive time zone buttons, two
 * check boxes and two file name fields. The constructor fills the controls from the shared options
 * through moveDataToView. There is no validation step, so every view-to-model exchange writes all
 * five values and returns the result of saveExisting.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Platform Computing tab of the Schedule Manager options: the time zone of time events, the
 * application server resource, the portable time event dialog and the default output files of
 * Process Manager jobs. Saved to the application defaults file.
 */
public class PlatformComputingOptionsTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(PlatformComputingOptionsTab.class);

    private UserOptions m_options;
    final JRadioButton m_client = new JRadioButton(m_bundle.getString("PlatformComputingOptionsTab.TzClient.txt"));
    final JRadioButton m_server = new JRadioButton(m_bundle.getString("PlatformComputingOptionsTab.TzServer.txt"));
    final JCheckBox m_appServerResource = new JCheckBox(m_bundle.getString("PlatformComputingOptionsTab.AppServerResource.txt"));
    final JCheckBox m_portable = new JCheckBox(m_bundle.getString("PlatformComputingOptionsTab.PortableTimeEvent.txt"));
    final JTextField m_stdout = new JTextField(30);
    final JTextField m_stderr = new JTextField(30);

    public PlatformComputingOptionsTab(UserOptions options)
    {
        m_options = options;
        setName(m_bundle.getString("PlatformComputingOptionsTab.Name.txt"));
        setLayout(new GridLayout(0, 2, 4, 4));
        // The group makes the two zone buttons mutually exclusive. It needs no field, because each
        // button's model keeps a reference to it.
        ButtonGroup tz = new ButtonGroup();
        tz.add(m_client);
        tz.add(m_server);
        // In the two-column grid, the radio buttons share the first row, the check boxes the
        // second, and the label and field pairs follow.
        add(m_client);
        add(m_server);
        add(m_appServerResource);
        add(m_portable);
        add(new JLabel(m_bundle.getString("PlatformComputingOptionsTab.Stdout.txt")));
        add(m_stdout);
        add(new JLabel(m_bundle.getString("PlatformComputingOptionsTab.Stderr.txt")));
        add(m_stderr);
        moveDataToView();
    }

    public void moveDataToView()
    {
        (m_options.isTimezoneOrientationToClient() ? m_client : m_server).setSelected(true);
        m_appServerResource.setSelected(m_options.isAppServerResource());
        m_portable.setSelected(m_options.usePortableTimeEvent());
        // The stored file names are shown exactly as the options return them.
        m_stdout.setText(m_options.getDefaultStandardOutfile());
        m_stderr.setText(m_options.getDefaultStandardErrfile());
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
        {
            moveDataToView();
            return true;
        }
        // Only the client button is read; with the server button selected, this stores false.
        m_options.setTimezoneOrientationToClient(m_client.isSelected());
        m_options.setAppServerResource(m_appServerResource.isSelected());
        m_options.setPortableTimeEvent(m_portable.isSelected());
        // The file names are saved trimmed; the stored values above were shown untrimmed.
        m_options.setDefaultStandardOutfile(m_stdout.getText().trim());
        m_options.setDefaultStandardErrfile(m_stderr.getText().trim());
        return m_options.saveExisting();
    }
}
