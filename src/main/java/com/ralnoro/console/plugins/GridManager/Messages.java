package com.ralnoro.console.plugins.GridManager;

/**
 * Strings of the Grid Manager that are looked up by key; they come from the same bundle as
 * {@link GridStringTool}'s.
 */
public class Messages
{
	private Messages()
	{
	}

	/**
	 * @param key the key of the string
	 * @return the string, or the key between '!' characters when the bundle lacks it
	 */
	public static String getString(String key)
	{
		return GridStringTool.getString(key);
	}
}
