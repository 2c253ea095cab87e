package com.ralnoro.console.plugins.services;

import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.List;

/**
 * <p>
 * This interface sets some of the values returned in {@link AboutInterface}.
 * </p>
 */

public interface MutableAboutInterface extends AboutInterface {

	/**
	 * Each setter supplies a value reported by the matching AboutInterface accessor.
	 */
	public void setFormalName(String formalName);

	public void setDescription(String description);

	public void setCopyright(String copyright);

	public void setVersion(String version);

	public void setAdditionalInfo(List<String> additionalInfo);
}
