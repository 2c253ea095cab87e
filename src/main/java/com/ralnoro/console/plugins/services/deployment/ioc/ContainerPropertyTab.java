package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Represents the tab for the deployment wizard that allows for the selection of the type of container required
 * as part of creating spring based SAS IOC-enabling application.
 * <p>
 * This tab is displayed as the first property tab when the deployment wizard is invoked. It contains a
 * combobox that allows for the selection of the type of container required.
 * It is currently set to Spring, implying that it only allows for the creation of a spring-based container.
 */
final class ContainerPropertyTab extends AbstractPropertyTab {

	/**
	 * NOTE: Increment the serial version UID every time you change any member
	 * of this class or any of its base classes.
	 */
	private static final long serialVersionUID = 7766330304872599862L;

	/**
	 * The combo box used to display the available container types and allow
	 * the user to select one.
	 */
	private final WAComboBox _comboBox;

	/**
	 * A map from the displayed container names to the container types defined
	 * as part of the plugin.
	 */
	private static final Map<String, String> MAP_CONTAINER_TYPES;

	/**
	 * Only the spring based container is currently offered.
	 */
	static
	{
	    // Keys are localized display strings and values are the fixed container type ids. The
	    // capacity is 1 because only one entry exists. HashMap order is unspecified, so with more
	    // entries the combo order would not be stable.
	    MAP_CONTAINER_TYPES = new HashMap<String, String>(1);
        MAP_CONTAINER_TYPES.put(
                RB.getStringResource("CPT.containerSpring.txt"), "spring"
        );
	}

	/**
	 * Creates a new object of type <code>ContainerPropertyTab</code>.
	 * This constructor instantiates a WAComboBox with available container types that can be selected from.
	 * The list of the strings is fetched from the map of container names and corresponding
	 * types. Currently it shows the spring container.  
	 * @param configuration An instance of <code>Configuration</code>; must not
	 * be <code>null</code>.
	 * @throws IllegalArgumentException If the <code>Configuration</code> parameter is <code>null</code>.
	 */
	ContainerPropertyTab(Configuration configuration) {
	    super(configuration, RB.getStringResource("CTP.prompt.txt"));
	    setHelpTopic(HelpKeys.get("t.container.help"));
	    // The combo shows only the display names. moveDataToStore maps the selected name back to
	    // its type id through the same map.
	    _comboBox = new WAComboBox(MAP_CONTAINER_TYPES.keySet().toArray(), true);
	    
	    // The default selection is made before layout, so the tab never first appears with nothing
	    // selected.
	    initialize();
	    layoutWidgets();
	}

	/**
	 * Selects the first available container type, if any.
	 */
	@Override
	protected void initialize() {
	    // This guard avoids selecting index 0 on an empty model.
	    if (_comboBox.getModel().getSize() > 0) {
	        _comboBox.setSelectedIndex(0);
	    }
	}

	/**
	 * Lays out the label for the container type, the combo box and a filler
	 * panel using a gridbag layout.
	 */
	protected void layoutWidgets() {
	    setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();

	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.insets = new Insets(5,5,0,0);

	    /* Add the label.
	     */
	    String label = RB.getStringResource("CPT.containerTypeLabel.txt");
	    String text = Util.getLabelWithoutMnemonic(label);
	    JLabel promptLabel = new JLabel(text);
	    int mnemonicIndex = Util.getDisplayedMnemonicIndex(label);
	    int mnemonic = 0;

	    // A mnemonic is set only when the resource string marks one. setLabelFor makes that
	    // mnemonic move focus to the combo.
	    if (mnemonicIndex > -1) {
	        mnemonic = Util.getDisplayedMnemonic(label);
	        promptLabel.setDisplayedMnemonic(mnemonic);
	        promptLabel.setDisplayedMnemonicIndex(mnemonicIndex);
	        promptLabel.setLabelFor(_comboBox);
	    }

	    add(promptLabel, gbc);

	    /* Add the combo box.
	     */
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    // REMAINDER ends the row at the combo. The extra right inset keeps it off the edge.
	    gbc.insets = new Insets(5,5,0,5);
	    add(_comboBox, gbc);

	    /* Add the filler panel.
	     */
	    gbc.fill = GridBagConstraints.BOTH;
	    // The filler takes all spare width and height with weight 1.0, which keeps the label and
	    // combo pinned to the top left.
	    gbc.gridheight = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    JPanel filler = new JPanel();
	    gbc.insets = new Insets(5,5,5,5);
	    add(filler, gbc);
	}

	/**
	 * This method checks if the item has been selected by the user. If item is not selected, it warns the 
	 * user to select the item from the list of items. 
	 * @return true if an item is already selected, otherwise a warning message box is displayed.
	 */
	@Override
	public boolean validateData() {
        // A selection counts as valid only if it is not null. Its value is not checked.
        boolean valid = (_comboBox.getSelectedItem() != null);

        if (!valid) {
            MessageUtil.displayMessage(
                RB.getStringResource("CPT.selectContainerType.txt")
            );
            
            /* Refocus, so that the user can try again.
             */
            new ComponentFocusRequester(_comboBox);
        }

        return valid;
	}

	/**
     * Performs a data exchange from the metadata store to the view, or vice
     * versa.
     * When the <code>exchangeViewToModel</code> parameter is <code>true</code>,
     * {@link #moveDataToStore} is called to move the data from the view to the
     * metadata store. When <code>exchangeViewToModel</code> is <code>false</code>,
     * {@link #moveDataToView} is called to move the data from the metadata
     * store to the view.
     * 
     * @param exchangeViewToModel A boolean that is <code>true</code> to move
     * the data from the view to the metadata store, or <code>false</code> to 
     * move the data from the metadata store to the view.
     * @return A boolean that is <code>true</code> if the data exchange was 
     * successful.
     * @exception MdException An error occurred while accessing metadata.
     */
	public boolean doDataExchange(boolean exchangeViewToModel)
	        throws MdException {
        if (exchangeViewToModel) {
            moveDataToStore();
        }
        else {
            moveDataToView();
        }

        // This always returns true. Failures surface only as MdException.
        return true;
	}

	/**
	 * Copies the container type selected in the combo box to the configuration.
	 * 
	 * @exception MdException An error occurred while accessing metadata.
	 */
	@Override
	public void moveDataToStore() throws MdException {
		// If the selected item is not a map key, for example null, the container type is set to
		// null.
		getConfiguration().setContainerType(MAP_CONTAINER_TYPES.get(_comboBox
				.getSelectedItem()));
	}

	/**
	 * Moves the data to the view by populating the store.
	 * 
	 * @exception MdException An error occurred while accessing metadata.
	 */
	public void moveDataToView() throws MdException {
	    populateStore();
	}

	/**
	 * Marks the store as populated, if it is not already.
	 * 
	 * @exception MdException An error occurred while accessing metadata.
	 */
	public void populateStore() throws MdException {
        // Populate the store, if required.
        if (!isStorePopulated()) {
            // Only the flag is set and nothing is read from the store, because the combo is
            // already filled in the constructor.
            setStorePopulated(true);
        }
	}
}
