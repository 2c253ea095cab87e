/*
 * Lets the user edit one server option's value in an input dialog and writes the result back to
 * the server. performAction maps stored values, namely true/false and log levels, to localized
 * labels and shows the current value in label form. For boolean options and for IOM options in the
 * "Loggers" category it offers a fixed choice list. It maps the answer back to its stored key,
 * normalizes booleans and checks numbers. Only a changed value is set and updated, and the old
 * value is restored if the update throws.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IOMServerOptionCellRenderer;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.management.servers.options.administrator.ServerOptionAdministratorInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * EditOptionAction is a server Action for editing the value of a server
 * option.
 */
public class EditOptionAction extends ServerAction {

    /**
     * The option to edit.
     */
    private ServerOptionAdministratorInterface m_option = null;

    /**
     * Our bundle.
     */
    private static WAdminResource m_bundle = new WAdminResource(EditOptionAction.class);

    /**
     * Visuals resources
     */
    private static WAdminResource m_visualsBundle = new WAdminResource(IOMServerOptionCellRenderer.class);

    private static final long serialVersionUID = -5284490089415982230L;
        
    /**
     * Constructor
     * 
     * @param option The option to edit
     */
    public EditOptionAction(ServerOptionAdministratorInterface option) {
        // The option must also implement ServerOptionInterface, or the cast fails.
        super(((ServerOptionInterface)option).getServer());
        
        // Kept as the administrator interface for update(). performAction casts it to
        // ServerOptionInterface to read and write the value.
        m_option = option;
        initialize();
    }

    /**
     * Initialize this action
     */
    private void initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("EditOptionAction.Name.txt"), m_bundle.getString("EditOptionAction.Name.txt"), IconUtil.getEditIcon(16));
        setProgressIndicatorMessage(m_bundle.getString("EditOptionAction.ProgressIndicator.Message.txt"));
        setProgressIndicatorTitle(m_bundle.getString("EditOptionAction.ProgressIndicator.Title.txt"));
    }
    
	/**
	 * Performs the action on IServer
	 * 
	 * @throws ServerException if unable to set the option.
	 */
    @Override
    public void performAction(ActionEvent e) throws ServerException {
        // Keys are stored option values and values are localized labels. The map is read both
        // ways: key to label for the dialog, and label back to key for the answer.
        final HashMap valueMap = new HashMap();
        valueMap.put("true", m_visualsBundle.getString("IOMServerOptionCellRenderer.True.txt"));
        valueMap.put("false", m_visualsBundle.getString("IOMServerOptionCellRenderer.False.txt"));
        valueMap.put("TRACE", m_visualsBundle.getString("IOMServerOptionCellRenderer.Level.Trace.txt"));
        valueMap.put("DEBUG", m_visualsBundle.getString("IOMServerOptionCellRenderer.Level.Debug.txt"));
        valueMap.put("INFO", m_visualsBundle.getString("IOMServerOptionCellRenderer.Level.Info.txt"));
        valueMap.put("WARN", m_visualsBundle.getString("IOMServerOptionCellRenderer.Level.Warn.txt"));
        valueMap.put("ERROR", m_visualsBundle.getString("IOMServerOptionCellRenderer.Level.Error.txt"));
        valueMap.put("FATAL", m_visualsBundle.getString("IOMServerOptionCellRenderer.Level.Fatal.txt"));
 
        final ServerOptionInterface option = (ServerOptionInterface)m_option;
        final String strOldValue = option.getValue();
        
        // Create the dialog objects
        final Component cmpParent = Workspace.getWorkspace();
        final String strMessage = m_bundle.getString("EditOptionAction.EnterValue.txt");
        final String strTitle = m_bundle.getString("EditOptionAction.EditOption.txt");
        // For example, a stored "DEBUG" is shown as its Debug label, while a value not in the map,
        // such as a number, is shown as it is.
        final String strInitValue = valueMap.containsKey(strOldValue) ? (String)valueMap.get(strOldValue) : strOldValue;
        // A null array makes the dialog show a free text field instead of a choice list.
        Object arySelectionValues[] = null;
        if (option.getType() == 16) {
            arySelectionValues = new Object[] { (String)valueMap.get("true"), (String)valueMap.get("false") };
        } 
        // Checked after the boolean case, so a Loggers option's level list replaces the true/false
        // list if both apply.
        if (option instanceof IOMServerOptionInterface) {
            final IOMServerOptionInterface iomOption = (IOMServerOptionInterface)option;
            if (iomOption.getCategory().equals("Loggers"))
            {
                arySelectionValues = new Object[] { (String)valueMap.get("TRACE"), (String)valueMap.get("DEBUG"), (String)valueMap.get("INFO"), (String)valueMap.get("WARN"), (String)valueMap.get("ERROR"), (String)valueMap.get("FATAL") };
            }
        }
        // Returns null when the dialog is cancelled, and then nothing is changed.
        String strNewValue = (String)JOptionPane.showInputDialog(cmpParent, strMessage, strTitle, JOptionPane.INFORMATION_MESSAGE, null, arySelectionValues, strInitValue);
        if (strNewValue != null) {
            // Reverse lookup, ignoring case. If the answer equals the True label, it becomes
            // "true". Text matching no label is kept as typed.
            final Object keyArray[] = valueMap.keySet().toArray();
            for (int keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
                final String strKey = (String)keyArray[keyIndex];
                if (((String)valueMap.get(strKey)).equalsIgnoreCase(strNewValue)) {
                    strNewValue = strKey;
                    break;
                }
            }
            
            // Boolean type
            if (option.getType() == 16) {
                // Boolean.valueOf gives true only for "true" in any case, so any other text, such
                // as "yes", is stored as "false".
                strNewValue = Boolean.toString(Boolean.valueOf(strNewValue).booleanValue());
            }
         
            // Numeric type
            if (option.getType() == 4) {
                try {
                    // The number is only checked, never stored in parsed form. For example, "12a"
                    // shows the numeric-value message and returns without setting anything.
                    Integer.parseInt(strNewValue);
                } catch (NumberFormatException exc) {
                    MessageUtil.displayMessage(m_bundle.getString("EditOptionAction.EnterNumericValue.txt"));
                    return;
                }
            }
            
            // The comparison ignores case, so changing "info" to "INFO" counts as unchanged and
            // nothing is sent.
            if ((strNewValue != null) && (!strNewValue.equalsIgnoreCase(strOldValue))) {
                try {
                    //If the new option is the same as the old don't bother setting it.
                    option.setValue(strNewValue);
                    // Update the option.
                    m_option.update();
                } catch (ServerException exc) { // Only needs to be carried out if ServerException is to occur.
                    // Reset the property to its original value. Then throw ServerException.
                    option.setValue(strOldValue);
                    // Rethrown after the local value is put back, so the option object keeps its
                    // old value and the caller still sees the failure.
                    throw exc;
                }
            }
        } 
     }
}
