package com.ralnoro.console.folderview.visuals;

import com.ralnoro.services.information.sasfolders.ContainerNodeInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * A node of the folder tree for a container that is not a folder; it shows the container's
 * members like a folder does.
 */
public class NonFolderContainerNode extends BIAbstractNode {

	public NonFolderContainerNode(BIAbstractNode parent, ContainerNodeInterface containerNode) {
		super(parent, containerNode);
	}

	/** The icon of the container's type. */
	public Icon getIcon(int size) {
		try {
			Icon icon = _containerNode.getTypeDescriptor().getIcon();
			if (icon != null) {
				return icon;
			}
		} catch (Exception e) {
		}
		return Images.getGenericIcon();
	}

	/** Builds the actions of the container from the BI action interfaces. */
	protected List doConstructActionList(boolean refreshSeparatorSupported, boolean isNodeSelected) {
		List actionsList = new ArrayList();
		Iterator it = BIActionFactory.getBIActionInterfaces().iterator();
		while (it.hasNext()) {
			BIActionInterface biai = (BIActionInterface) it.next();
			List actionsForThisBIAI = biai.getActionsForNode(this, isNodeSelected,
					getElementsOfInterestToBIActionInterface(biai));
			if (actionsForThisBIAI.size() > 0) {
				actionsList.addAll(actionsForThisBIAI);
				if (refreshSeparatorSupported) {
					actionsList.add(null); // separator
				}
			}
		}
		return actionsList;
	}
}
