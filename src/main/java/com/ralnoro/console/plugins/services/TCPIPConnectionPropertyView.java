package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.DigitPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.Document;

/**
 *  Class to support the display/modification of common properties for a TCPIPConnection metadata
 *  object. This class contains widgets for modifying the host name, port and
 *  application protocol of the connection.
 *
 */
public class TCPIPConnectionPropertyView extends WsDescriptionWizardTab {
    private static final long serialVersionUID = 3257008765319656497L;
    
    /**
     * Wizard data is stored in a Wizard dialog using a "key" and its associated "data".
     * This constant represents the key for this view to store its data.
     */
    public static final String WIZARD_DATA_KEY = "TCPIPConnectionPropertyView.TCPIPConnection";
    
    /**
     * The maximum value for a PORT number
     */
    private static final int PORT_NUMBER_MAX = 65535;

    /**
     * Never null: the constructor rejects null before assigning it.
     */
    private final transient TCPIPConnection _tcpipConnection;
    
    /**
     * The type of view to use when instantiating this class. The following values are supported:
     * <ul>
     * <li>0: When used as a page within a wizard.</li>
     * <li>1: When used outside of a wizard.</li>
     * </ul>
     */
    private int _viewType = ViewType.TYPE_EDIT;

    /**
     * Instantiate a new instance of this class.
     *
     * @param tcpipConnection the TCPIPConnection whose properties are displayed by this class.
     * @param viewType the type of view (see {@link #_viewType}).
     * @throws IllegalArgumentException if tcpipConnection is <code>null</code>.
     */
    public TCPIPConnectionPropertyView(TCPIPConnection tcpipConnection, int viewType) throws IllegalArgumentException {
        super(RB.getStringResource("TCPIPConnectionPropertyView.prompt.txt"));
        if (tcpipConnection == null) {
            throw new IllegalArgumentException(RB.getStringResource("TCPIPConnectionPropertyView.nonNullTCPIPConnectionRequired.ex.txt"));
        }
        _tcpipConnection = tcpipConnection;
        _viewType = viewType;
        setName(RB.getStringResource("TCPIPConnectionPropertyView.TabName.txt"));
        // initialize must run first, because it creates _portTxt and the labels that layoutWidgets
        // adds. The host and protocol fields already exist here, since field initializers run once
        // super returns.
        initialize();
        layoutWidgets();
    }

    /**
     * Copies data between the metadata model and the view.
     * @param isExchangeFromViewToModel specifies the direction of the data exchange (true indicating
     * that the data is exchanged from the view to the model, false indicating from the model to the view.
     * @return always true.
     * @throws RemoteException 
     */
    public boolean doDataExchange(boolean isExchangeFromViewToModel) throws RemoteException {
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        }
        else {
            moveDataToView();
        }
        return true;
    }

    /**
     * Copies data from the metadata model to the widgets in the view
     * prior to it being displayed on the screen
     * @throws RemoteException 
     */
    final public void moveDataToView() throws RemoteException {
        if (_tcpipConnection != null) {
            _origHostName = _tcpipConnection.getHostName();
            // Null host name and protocol are shown as empty text.
            if (_origHostName == null) {
                _origHostName = "";
            }
            _origPortNumber = _tcpipConnection.getPort();
            _origApplicationProtocol = _tcpipConnection.getApplicationProtocol();
            if (_origApplicationProtocol == null) {
                _origApplicationProtocol = "";
            }
            _hostNameTxt.setText(String.valueOf(_origHostName));
            
            // A port value outside the allowed range is shown as undefined
            final Document document = _portTxt.getDocument();
            String origPortNumber = String.valueOf(_origPortNumber);
            // With any other kind of document no range check is made, and the stored port is shown
            // as is.
            if(document instanceof DigitPlainDocument){
                final DigitPlainDocument digitDoc = (DigitPlainDocument)document;
                int min = digitDoc.getMinValue();
                int max = digitDoc.getMaxValue();
                // The bounds come from the DigitPlainDocument installed in initialize, 1 to
                // 65535. A stored port of 0, for example, leaves the field empty and sets
                // _origPortNumber to -1.
                if ((min > _origPortNumber) || (_origPortNumber > max)) {
                    origPortNumber = "";    // Signal an undefined port
                    _origPortNumber = -1;
                }
            }
            _portTxt.setText(origPortNumber);
            _applicationProtocolTxt.setText(_origApplicationProtocol);
        }
    }

    /**
     * Copies data from the UI to the metadata model.
     * @throws RemoteException 
     */
    @Override
    final public void moveDataToStore() throws RemoteException {
        // Nothing is checked here; validateData is where empty or bad input is caught. Null text
        // becomes an empty string, and surrounding blanks are trimmed before the model is written.
        final String hostName = _hostNameTxt.getText();
        final String port = _portTxt.getText();
        final String applicationProtocol = _applicationProtocolTxt.getText();
        
        _tcpipConnection.setHostName(hostName == null ? "" : hostName.trim());
        // The port reaches the model as text, not as a parsed int.
        _tcpipConnection.setPort(port == null ? "" : port.trim());
        _tcpipConnection.setApplicationProtocol(applicationProtocol == null ? "" : applicationProtocol.trim());
    }

    /**
     * Checks the validity of the data entered in this view so that the subsequent 
     * actions on this data do not have to check for their validity.
     * @return true if the entered data is valid, otherwise return false.
     */
    @Override
    public boolean validateData() {
        boolean isValid = true;
        
        final String hostName = _hostNameTxt.getText();
        if (hostName == null || hostName.trim().length() == 0) {
            isValid = false;
            MessageUtil.displayMessage(RB.getStringResource("TCPIPConnectionPropertyView.inputValidationWarningNameMustBeSpecified.txt"),
                    JOptionPane.WARNING_MESSAGE);
            _hostNameTxt.setText("");   // Clear the erroneous input
            new ComponentFocusRequester(_hostNameTxt);
        }
        
        int portNumber = 0;
        final String port = _portTxt.getText();
        
        // The port is checked only when the host name passed, so at most one warning is shown and
        // focus goes to the first bad field.
        if(isValid){
            if ((port == null) || (port.trim().length() == 0)) {
                isValid = false;
                MessageUtil.displayMessage(RB.getStringResource("TCPIPConnectionPropertyView.inputValidationWarningPortMustBeSpecified.txt"),
                        JOptionPane.WARNING_MESSAGE);
                _portTxt.setText("");   // Clear the erroneous input
                new ComponentFocusRequester(_portTxt);
            }
            else {
                try {
                    portNumber = Integer.parseInt(port);
                    // Both bounds are tested here. The message quotes both document
                    // bounds, 1 and 65535 with the document set in initialize.
                    if(portNumber <= 0 || portNumber > PORT_NUMBER_MAX){
                        isValid = false;
                        String msg = null;
                        final Document document = _portTxt.getDocument();
                        if(document instanceof DigitPlainDocument){
                            final DigitPlainDocument digitPlainDocument = (DigitPlainDocument)document;
                            final int minPort = digitPlainDocument.getMinValue();
                            final int maxPort = digitPlainDocument.getMaxValue();
                            msg = Message.format(
                                    RB.getResources(), 
                                    "TCPIPConnectionPropertyView.inputValidationWarningValidPortMustBeSpecified.fmt.txt",
                                    Integer.valueOf(minPort),
                                    Integer.valueOf(maxPort));
                        }
                        else{
                            msg = RB.getStringResource("TCPIPConnectionPropertyView.inputValidationWarningValidPortMustBeSpecified.txt");
                        }
                        MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
                        new ComponentFocusRequester(_portTxt);
                    }
                }
                catch(NumberFormatException e){
                    MessageUtil.displayMessage(RB.getStringResource("TCPIPConnectionPropertyView.inputValidationWarningValidPortMustBeSpecified.txt"), JOptionPane.WARNING_MESSAGE);
                    new ComponentFocusRequester(_portTxt);
                }
            }
        }
        
        return isValid;
    }

    /**
     * Let the wizard know to store my data in the wizard dialog store.
     */
    public void onNext() {
        // Only wizard pages store data; any other type returns without touching the
        // connection.
        if (_viewType != ViewType.TYPE_NEW) {
            // Nothing to do
            return;
        }
        if (_tcpipConnection == null) {
            return;
        }
        try {
            final String hostName = _hostNameTxt.getText();
            final String port = _portTxt.getText();
            // Host and port are written here; the application protocol is not.
            _tcpipConnection.setHostName(hostName == null ? "" : hostName.trim());
            _tcpipConnection.setPort(port == null ? "" : port.trim());
            // The top-level ancestor must be a WAWizardDialog, or the cast throws
            // ClassCastException. The connection goes under WIZARD_DATA_KEY, the same key onBack
            // removes.
            WAWizardDialog parent = (WAWizardDialog) this.getTopLevelAncestor();
            parent.addWizardData(TCPIPConnectionPropertyView.WIZARD_DATA_KEY, _tcpipConnection);
        }
        catch (RemoteException e) {
            // Remote failures are shown to the user and not rethrown.
            MessageUtil.displayRemoteExceptionMessage(e);            
        }
    }

    /**
     * Remove the TCPIPConnection from the wizard's data store.
     */
    public void onBack() {
        // This runs for every view type, so a WAWizardDialog ancestor is needed here too.
        WAWizardDialog parent = (WAWizardDialog) this.getTopLevelAncestor();
        parent.removeWizardData(TCPIPConnectionPropertyView.WIZARD_DATA_KEY);
    }

    /**
     * Selectively enable or disable element properties / controls based on if element 
     * editing is allowed or not. The application protocol is never editable.
     * @param isEditable Indicates whether or not properties can be edited.
     */
@Override
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);
        final int labelBehavior = isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY;
        _hostNameTxt.setBehavior(labelBehavior);
        _portTxt.setBehavior(labelBehavior);
        // The protocol field always takes behavior 1, whatever isEditable is.
        _applicationProtocolTxt.setBehavior(WATextField.READ_ONLY);
    }

    /**
     * Instantiate new instance of UI widgets members.
     */
@Override
    protected final void initialize() {
        String labelWithMnemonic = RB.getStringResource("TCPIPConnectionPropertyView.hostName.txt");
        String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        _hostNameLbl = new JLabel(label);
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1) {
            _hostNameLbl.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            _hostNameLbl.setDisplayedMnemonicIndex(mnemonicIndex);
            _hostNameLbl.setLabelFor(_hostNameTxt);
        }
        
        // Unlike the other two fields, _portTxt is created here, and it must exist before
        // setLabelFor below links its label to it.
        _portTxt = new WAIntTextField();
        labelWithMnemonic = RB.getStringResource("TCPIPConnectionPropertyView.portNumber.txt");
        label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        _portLbl = new JLabel(label);
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1) {
            _portLbl.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            _portLbl.setDisplayedMnemonicIndex(mnemonicIndex);
            _portLbl.setLabelFor(_portTxt);
        }
        
        final int minPort = 1;
        final int maxPort = PORT_NUMBER_MAX;
        // moveDataToView and validateData read this range of 1 to 65535 back from the document.
        _portTxt.setDocument(new DigitPlainDocument(minPort, maxPort));
        // The column count is the digit count of PORT_NUMBER_MAX: "65535" gives 5.
        _portTxt.setColumns(Integer.toString(PORT_NUMBER_MAX).length());
        // Pinning the minimum to the preferred size keeps GridBagLayout from shrinking the field
        // below 5 columns when the panel is narrow.
        _portTxt.setMinimumSize(_portTxt.getPreferredSize());
        
        labelWithMnemonic = RB.getStringResource("TCPIPConnectionPropertyView.applicationProtocol.txt");
        label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        _applicationProtocolLbl = new JLabel(label);
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1) {
            _applicationProtocolLbl.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
            _applicationProtocolLbl.setDisplayedMnemonicIndex(mnemonicIndex);
            _applicationProtocolLbl.setLabelFor(_applicationProtocolTxt);
        }
        // The field is read-only from the start, matching setEditable.
        _applicationProtocolTxt.setBehavior(WATextField.READ_ONLY);
    }

    /**
     * Lay members out into UI in a GridBagLayout.
     */
    final protected void layoutWidgets() {
        JPanel jPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Labels take RELATIVE and fields take REMAINDER, so each label and its field form one
        // two-column row.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.insets = new Insets(5,5,0,0);
        jPanel.add(_hostNameLbl, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,5,0,5);
        jPanel.add(_hostNameTxt, gbc);
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.insets = new Insets(5,5,0,0);
        jPanel.add(_portLbl, gbc);
        // fill is still NONE and weightx still 0 from the port label, so the port field keeps its
        // 5-column width instead of stretching.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,5,0,5);
        jPanel.add(_portTxt, gbc);
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0;
        gbc.insets = new Insets(5,5,0,0);
        jPanel.add(_applicationProtocolLbl, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5,5,0,5);
        jPanel.add(_applicationProtocolTxt, gbc);
        // An empty panel with weighty 1 takes all the extra height, keeping the rows at the top.
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5,5,5,5);
        jPanel.add(new JPanel(), gbc);
        setLayout(new BorderLayout());
        add(jPanel, BorderLayout.CENTER);
    }

    private JLabel _hostNameLbl;
    private final WATextField _hostNameTxt = new WATextField();
    private JLabel _portLbl;
    private WAIntTextField _portTxt;
    private JLabel _applicationProtocolLbl;
    private final WATextField _applicationProtocolTxt = new WATextField();

    private String _origHostName = "";
    /**
     * -1 marks a port that was outside the document range when loaded.
     */
    private int _origPortNumber;
    private String _origApplicationProtocol = "";
}
