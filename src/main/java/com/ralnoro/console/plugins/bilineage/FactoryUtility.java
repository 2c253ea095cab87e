package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.workspace.Workspace;

//===============================================================================================================================

/**
 * This class is for getting or setting the factory for communication with an SCE.
 * 
 * @see    ExportDriver
 * @see    ExportData
 */
public class FactoryUtility
{
	/** the factory object to use for obtaining MD objects **/
	private static MdFactory m_otherMdFactory = null;

	/**
	 * Returns the factory that was set, or the workspace's factory if none was set.
	 * In most cases, just use {@link Workspace#getMdFactory()} to get the factory for the local SCE.
	 * @return the MdFactory to get and use for this application
	 */
	public static MdFactory getMdFactory()
	{
		// Once set, the stored factory wins for every caller. Setting null brings back the
		// workspace factory.
		if (m_otherMdFactory != null)
			return m_otherMdFactory;
		else
			return Workspace.getMdFactory();
	}

	/**
	 * This method can be used to set the factory used to get MD objects.
	 * In most cases, just use {@link Workspace#getMdFactory()} to get the factory for the local SCE.
	 * @param factory the factory that should be used to get MD objects from
	 */
	public static void setMdFactory(MdFactory factory)
	{
		// The factory is held in a static field, so it applies to the whole process.
		m_otherMdFactory = factory;
	}
}
//===============================================================================================================================
