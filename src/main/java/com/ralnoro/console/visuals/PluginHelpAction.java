package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.DesktopUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;

/**
 * The PluginHelpAction is an Action class to launch help for plugin.
 */
public class PluginHelpAction extends AbstractAction{
	
	private static final long serialVersionUID = 9200000001L;
	protected MainConsole m_console;
	protected PluginNavigationInterface m_plugin;
	protected static Point m_consolePoint;
    protected static WAdminResource bundle = new WAdminResource(PluginHelpAction.class);
	
	/**
     * This constructor should be called to create this action.
     * @param console MainConsole instance
     */
 
    public PluginHelpAction(MainConsole console, PluginNavigationInterface plugin) {
    	m_console = console;
    	m_plugin = plugin;
    	// The field is static, so every instance sees the location from the most recently
    	// constructed one. The console must already be showing on screen.
    	m_consolePoint = console.getLocationOnScreen();
    	MnemonicModel.setActionTextAndMnemonic(this, 
    										bundle.formatString("PluginHelpAction.Name.txt", plugin.getName()),
    										null,
    										Resources.getImageIcon(bundle.getString("Common.BlankIcon.image"), 16));

    }
    /**
     * Invoked when an action occurs.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    	//Opening the online help in the default browser of the user's system
    	String pluginName = null;
    	try{
    		// Reflection lets any plugin with a public no-argument getHelpProduct supply the
    		// docset name. A missing method, a failing call or a null result is swallowed and
    		// leaves pluginName null.
    		Method getHelpProduct = m_plugin.getClass().getMethod("getHelpProduct", (Class[]) null);
    		pluginName = getHelpProduct.invoke(m_plugin, (Object[]) null).toString();
    	} catch (Exception e1) {/*do nothing*/}
    	
    	//The getHelpProduct returned nothing, derive the name from the plugin's package
    	if(pluginName == null){
	    	// use the classname of the plugin for the helpProduct
			// e.g. com.ralnoro.console.plugins.xyz.visuals is help
			// product xyz
			pluginName = m_plugin.getClass().getName();  
			// The class must be in a named package. For "a.b.xyz.XyzPlugin" the result is "xyz",
			// and for a class in package "a.b.xyz.visuals" it is "visuals".
			int index = pluginName.lastIndexOf(".");
			pluginName = pluginName.substring(0,index);
			index = pluginName.lastIndexOf(".");
			pluginName = pluginName.substring(index+1,pluginName.length());
			pluginName = pluginName.toLowerCase();
    	}
    	
    	// No target is passed, so the help link carries only the docset name derived above.
    	DesktopUtil.openHelpDoc(pluginName, null, "9.4", bundle.formatString("PluginHelpAction.ErrorMsg.txt", m_plugin.getName()) );
     }
}
