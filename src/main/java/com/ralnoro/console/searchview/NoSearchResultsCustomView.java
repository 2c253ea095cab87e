/*
 * Shows one fixed, localized message for a search that found nothing, on a panel with the list
 * background colour. The constructor reads the text once through RB. The view offers no toolbar
 * actions, no context-menu actions and no node, and it ignores plugin changes.
 */
package com.ralnoro.console.searchview;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * SearchView returns this view when no objects are returned.
 */
public class NoSearchResultsCustomView implements CustomViewInterface
{

    protected JLabel m_label;

    protected static WAdminResource bundle = new WAdminResource(NoSearchResultsCustomView.class);

    
    /**
     * Constructor - instantiate a new NoSearchResultsCustomView
     */
    public NoSearchResultsCustomView()
    {
        super();
        m_label = new JLabel();
        m_label.setText(RB.getStringResource("NoSearchResultsCustomView.TableMessage.txt"));
    }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getToolBarActions()
     */
    public List getToolBarActions()
    {
        // Returns null, not an empty list, so this view has no toolbar actions.
        return null;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getContextMenuActions()
     */
    public List getContextMenuActions()
    {
        return null;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getNode()
     */
    public NodeInterface getNode()
    {
        return null;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#getComponent()
     */
    public Component getComponent()
    {
        // A new panel is built on each call but the same label is reused, and Swing gives a
        // component only one parent, so adding the label here moves it out of any earlier panel.
        JPanel panel = new JPanel();
        panel.add(m_label);
        panel.setBackground(UIManager.getColor("List.background"));
        return panel;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomViewInterface#pluginChange(com.ralnoro.console.plugins.PluginChangeEvent)
     */
    public void pluginChange(PluginChangeEvent evt)
    {
    }
}
