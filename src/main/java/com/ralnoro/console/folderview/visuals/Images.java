package com.ralnoro.console.folderview.visuals;

import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.Icon;

/**
 * The icons of the folder view; the image names come from the package bundle.
 */
public class Images {

	protected static WAdminResource bundle = new WAdminResource(Images.class);

	private Images() {
	}

	/** The icon of an object whose type gives no icon. */
	public static Icon getGenericIcon() {
		return Resources.getImageIcon(bundle.getString("Images.Generic.image"), 16);
	}

	/** The icon of a virtual folder. */
	public static Icon getVirtualFolderIcon() {
		return Resources.getImageIcon(bundle.getString("Images.VirtualFolder.image"), 16);
	}

	/** The icon of a folder. */
	public static Icon getFolderIcon() {
		return Resources.getImageIcon(bundle.getString("Images.Folder.image"), 16);
	}

	/** The icon of the root of the folder tree. */
	public static Icon getFoldersRootIcon() {
		return Resources.getImageIcon(bundle.getString("Images.FoldersRoot.image"), 16);
	}
}
