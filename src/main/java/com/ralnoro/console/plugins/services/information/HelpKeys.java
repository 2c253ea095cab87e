package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.smc.util.HelpKeysBase;

import java.util.Properties;

/**
 * Accessor class for help topics that are common to all help related items in this package.
 */
public final class HelpKeys
   extends HelpKeysBase 
{
	private final static Properties PROPERTIES = new Properties();
	
	static {
		// The properties are loaded once, when the class is initialized. Every get call then reads
		// this one shared table.
		loadProperties( PROPERTIES, HelpKeys.class);
	} // end static

	/**
	 * Creates a new HelpKeys object.
	 */
	private HelpKeys()
	{
	}

	/**
	 * Return the property value for the key provided.
	 * 
	 * @param key
	 *            The key identifying the topic.
	 * 
	 * @return The value looked up for the key.
	 */
	public static String get( final String key)
	{
		return get( key, PROPERTIES);
	}
}
