package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** Wrapper class for metadata objects.
*/
public class MetadataElement extends GeneralElement implements ElementInterface, CustomElementInterface {

    // The SAS metadata object
    private Root metadataObject;

    // Used for localization:
    private static WAdminResource bundle = new WAdminResource(MetadataElement.class);

    /**
     * Actions added from outside; getContextMenuActions appends them after the type-specific ones.
     */
    private Vector contextMenuActions = new Vector();

    private Icon icon = null;

    /** Public constructor to create a new metadata element

        @param object The wrapped metadata object
        @param operatingEnvironment The view's mode
        @throws RemoteException Thrown if there is an RMI error
    */
    public MetadataElement(Root object, int operatingEnvironment) throws RemoteException {
        // The icon is looked up once here, so getIcon returns this same icon for every requested
        // size and does not follow later changes to the object.
        metadataObject = object;
        icon = MetadataUtility.getObjectIcon(metadataObject);
    }

    /** Public constructor to create a new metadata element without an object

        @param operatingEnvironment The view's mode
        @throws RemoteException Thrown if there is an RMI error
    */
    public MetadataElement(int operatingEnvironment) throws RemoteException {
        // With a null object, no default action is offered and the context menu holds only the
        // actions added through addContextMenuAction.
        this(null,operatingEnvironment);
    }

    public void delete() {
    }

    public AbstractAction getDefaultAction(JComponent comp) {
        // Only Group and Feature objects have a default action; any other type returns null.
        if (metadataObject instanceof Group || metadataObject instanceof Feature) {
            return new GeneralPropertyAction(this);
        }
        return null;
    }

    public void addContextMenuAction(AbstractAction action) {
        contextMenuActions.add(action);
    }

    /**
     * Group objects get two lineage actions, one per flag value. Feature objects get all four
     * combinations of the two flags. The properties action follows those, and externally added
     * actions always come last.
     */
    public List getContextMenuActions(JComponent comp) {
        Vector actions = new Vector();
        if (metadataObject instanceof Group) {
            Group assoc = (Group) metadataObject;
            actions.add(new BILineageAction(assoc, comp, false));
            actions.add(new BILineageAction(assoc, comp, true));
            actions.add(new GeneralPropertyAction(this));
        }
        if (metadataObject instanceof Feature) {
            Feature assoc = (Feature) metadataObject;
            actions.add(new BILineageAction(assoc, comp, false, false));
            actions.add(new BILineageAction(assoc, comp, true, false));
            actions.add(new BILineageAction(assoc, comp, false, true));
            actions.add(new BILineageAction(assoc, comp, true, true));
            actions.add(new GeneralPropertyAction(this));
        }
        actions.addAll(contextMenuActions);

        return actions;
    }

    /** Get the element's icon
     */
    public Icon getIcon(int size) {
        return icon;
    }

    /** Returns the wrapped metadata object
     */
    public Root getMetadataObject() {
        return metadataObject;
    }

	/** Returns the metadata object's display name
	 */
	public String getName() {
        // A failed remote call is only printed, so callers must expect a null name.
        try {
            return MetadataUtility.getObjectDisplayName(metadataObject);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
	}

    /** Returns any property tabs for the metadata object
	 *
	 * @see ElementInterface#getPropertyTabs() getPropertyTabs
	 */
    public List getPropertyTabs() {
        Vector tabs = new Vector();

        // If the tab cannot be built, an empty list is returned instead of an exception.
        try {
            tabs.add(new GeneralTab());
        } catch (RemoteException re) {
            re.printStackTrace();
        }

        return tabs;
    }

    public String getKey() {
        // The key is the object's FQID, or null if the remote call fails.
        try {
            return metadataObject.getFQID();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Object getColumnValue(int columnIndex) {
        // Only the icon and name columns have values; every other column index yields null.
        if (columnIndex == ICON_COLUMN) {
            return getIcon(16);
        }
        else if (columnIndex == NAME_COLUMN) {
            return getName();
        }
        return null;
    }

    public Object getObject() {
        return metadataObject;
    }

    /** Property tab displaying general information about the metadata object
	 */
	private class GeneralTab extends WAPropertyTab
	{
		private static final long serialVersionUID = 1L;

		/** Constructor
		 *
         * @throws RemoteException Thrown if there is an RMI error
		 */
		protected GeneralTab() throws RemoteException
		{
			// Layout the tab's widgets
			_layoutWidgets();
		}

		/** Layout the tab's widgets
		 *
         * @throws RemoteException Thrown if there is an RMI error
		 */
		protected void _layoutWidgets() throws RemoteException
		{
			// Set the name to display on JTabbedPane
			setName(bundle.getString("Common.General.txt"));

			// Add a blank border
			setBorder(BorderFactory.createEmptyBorder(8,8,8,8));

			GridBagLayout gbl = new GridBagLayout();
			setLayout(gbl);

			int ypos = 0;

			// Add the metadata object name
            String reportName = "";
            reportName = bundle.formatString("Common.NameLabelValue.fmt", metadataObject.getName());
            
			add(new JLabel(reportName),
				new GridBagConstraints(0,ypos,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,8,0,0),0,0));
			++ypos;

			// Add the separator
			add(new JSeparator(),
				new GridBagConstraints(0,ypos,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,8,10,0),0,0));
			++ypos;

			// Add the id
			add(new JLabel(bundle.getString("Common.Id.txt") + ":"),
				new GridBagConstraints(0,ypos,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,8,0,0),0,0));
			// Wrapped, read-only area with a text field's border, so a long ID wraps and still
			// looks like a field. Caret position 0 keeps the start of the ID in view.
			JTextArea pathArea = new JTextArea();
            pathArea.setText(MetadataElement.this.metadataObject.getFQID());
			pathArea.setBorder(new JTextField().getBorder());
			pathArea.setLineWrap(true);
			pathArea.setWrapStyleWord(true);
			pathArea.setEditable(false);
			pathArea.setCaretPosition(0);
			// Weighty 1.0 with BOTH fill lets the ID area take the tab's spare vertical space.
			add(pathArea,
				new GridBagConstraints(1,ypos,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,8,0,0),0,0));
			++ypos;
		}
	}
   
}
