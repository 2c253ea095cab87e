package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

/**
 * Navigation plugin whose root node lists lineage scans. The console and session context are held
 * in static fields, so all instances share them.
 */
public class Plugin extends AbstractNavigationPlugin implements PluginNavigationInterface {
	private static final WAdminResource m_bundle		= new WAdminResource  ( Plugin.class);  
	
	/**
	 * Cached session context. onConsoleChange sets it to null, and getSessionContextInterface
	 * fetches it again on the next call.
	 */
	protected static SessionContextInterface	m_sci		= null;		
	protected static ConsoleInterface			m_console	= null;
	
   /**
    *  Constructor for the Plugin object.
    *
    *@param  console  the console to which the plugin is bound.
    */
   public Plugin( ConsoleInterface console)
   {
      super( console); 
      m_console = console;
      m_sci = console.getSessionContext();   
      setName( m_bundle.getString( "Plugin.Name.txt")); 			 
      setIcon( m_bundle.getImageIcon( "Plugin.TreeIcon.image")); 
      // The root node is labelled with the same bundle text as the plugin name.
      setRootNode( new RootNode( this, m_bundle.getString( "Plugin.Name.txt")));
      setDescription( m_bundle.getString( "Plugin.Description.txt")); 																	
   }
   
   /**
    * Used to determine where in't located with the properties/contexts menu
    * @return unique set of characters that identifies the categories. This parameter is case sensitive!
    */
   public String getCategoryID()
   {
      // Case-sensitive category identifier.
      return "Environment";
   }   
      
   /**
    * Used to determine if this plugin supports drop operations
    * @return boolean indicating if this plugin supports drop operations
    */
   public boolean supportsDropOperations()
   {
      return false;
   } 
   
   /**
    * Returns an implementation of the AboutInterface interface
    * @return object implementing the AboutInterface interface
    */
   public AboutInterface getAbout()
   {
      return new AboutBILineage();
   } 	
	
	/* #####################################
	 * Methods that expose session context
	 /* ##################################### */
		
	/**
	 *  Utility method used to access session context
	 *@return    The sessionContextInterface value
	 */
	public static SessionContextInterface getSessionContextInterface() {		
		// Requires that a Plugin has been constructed, so that m_console is set.
		if ( m_sci == null ) {
			m_sci = m_console.getSessionContext();
		}		
		return m_sci;
	}
	
	/**
	 * Used to indicate a console change; the session context is fetched again on next use
	 */
    public static void onConsoleChange() {
    	// Only drops the cache. Nothing is fetched here.
    	m_sci = null;
    }
}
