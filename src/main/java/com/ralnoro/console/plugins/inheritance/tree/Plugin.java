/*
 * Console plugin whose only contribution is an inheritance tree property tab for the selected node
 * or element; menus, toolbar actions and context XML are left empty. It also listens for console
 * changes, so that the cached inheritance rules are reloaded when one event type arrives.
 */
package com.ralnoro.console.plugins.inheritance.tree;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractPlugin;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginExtensionInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.inheritance.InheritanceRules;
import com.ralnoro.console.plugins.inheritance.visuals.MdRsrcSecurityInheritanceTreeTab;
import com.ralnoro.metadata.Root;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * @Title: Plugin.java
 * @Description: console plugin that adds the inheritance tree property tab
 */
public class Plugin extends AbstractPlugin implements PluginExtensionInterface,
    ConsoleChangeListener
{
    public Plugin(ConsoleInterface ci)
    {
        super(ci);
        // Registration happens in the constructor, so the plugin receives console events from the
        // moment it is created.
        getConsole().addConsoleListener(this);
    }

    public String getContextXML()
    {
        // Returning null here, and in the menu and toolbar methods below, means no context XML or
        // actions are contributed.
        return null;
    }

    public List getContextMenuActions(NodeInterface ni)
    {
        return null;
    }

    public List getContextMenuActions(TableModelInterface tm,
        ListSelectionModel slm)
    {
        return null;
    }

    public List getToolBarActions(NodeInterface ni)
    {
        return null;
    }

    public List getPropertyTabs(NodeInterface ni)
    {
        ArrayList componentList = new ArrayList(1);
        // The metadata object must be a Root because it is cast for the tab; with no object, the
        // list is returned empty rather than null.
        Object obj = ni.getMetadataObject();
        
        if (obj != null)
        {
            componentList.add(new MdRsrcSecurityInheritanceTreeTab(
                (Root) obj, true));
        }
        return componentList;
    }

    public List getPropertyTabs(ElementInterface element)
    {
        ArrayList componentList = new ArrayList(1);
        Object obj = element.getMetadataObject();
        if (obj != null)
        {
            // Same as for nodes, applied to elements.
            componentList.add(new MdRsrcSecurityInheritanceTreeTab(
                (Root) obj, true));
        }
        return componentList;
    }
    
    // ConsoleChangeListener interface
    public void consoleChange(ConsoleChangeEvent evt)
    {
        System.out.println("******");
        // Only event type 5 reloads the rules through InheritanceRules.refresh; every other event
        // is ignored.
        switch (evt.getEventType())
        {
            case 5:
                InheritanceRules.refresh();
                break;
            default:
                break;
        }
    }
}
