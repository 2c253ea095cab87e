package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.BackupDetails;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataMgmtException;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.RecoveryOptions;
import com.ralnoro.swing.visuals.DatePicker;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.DateTypes;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * This panel is invoked from the server Recover Backup action when the user 
 * indicates which server backup they want to restore.  This panel handles the 
 * additional data for the request to restore a server backup.
 */
public class BackupRecoverBackupPanel extends WAPanel implements ItemListener {
    private static final long serialVersionUID = 9200000001L;
    protected          ConsoleInterface m_console = null;
    protected            JLabel m_backupNameLabel = null;
    protected             JLabel m_recoverCommentLabel = null;
    protected      WATextField m_recoverCommentField = null;
    protected          JLabel m_pauseCommentLabel = null;
    protected      WATextField m_pauseCommentField = null;
    protected       JCheckBox m_checkBoxIACF = null;
    protected      WATextField m_checkBoxIACFaddenda = null;
    protected       JCheckBox m_checkBoxReorg = null;
    protected       JCheckBox m_checkBoxRollFwd = null;
    protected      WATextArea m_rollFwdRange = null;
    protected            Date m_rollFwdDttmValue = null;
      protected        Date m_rollFwdTranStartDate = null;
    /**
     * Null when this is the most recent backup or no window is known.
     */
    protected          Date m_rollFwdTranEndDate = null;
    protected    String m_rollFwdTranStartString = null;
    protected              JLabel m_datePickerLabel;
    protected         DatePicker m_rollFwdDatePicker;
    protected boolean m_initialized = false;
    protected boolean m_runFlag = false;
    protected    String m_errorString = "";
    protected          SimpleDateFormat m_sdf = null;
    protected                    String m_backupName = "";
    protected Backup backup = null;
    protected RecoveryOptions recoveryOptions = null;
    
    private List<Operation> m_backupHistory;
    /**
     * Stays UNAVAILABLE until doDataExchange(false) computes the real value.
     */
    private RollForwardInfo m_rollForwardInfo = RollForwardInfo.UNAVAILABLE;
    
    /** 
     * Has this backup been recovered from a foreign machine via the 
     * recover from path operation? 
     */
    private boolean m_isForeignBackup;

    
    private MetadataBackupService m_backupService;
    private MetadataServerService serverService;
    protected static WAdminResource bundle = new WAdminResource(BackupRecoverBackupPanel.class);

    /**
     *  get the value of the recover comment.
     *  
     *  @return the comment (trimmed)
     */
    public String getRecoverComment() {
        return m_recoverCommentField.getText().trim();
    }

    /**
     *  get the value of the pause comment.
     *  
     *  @return the comment (trimmed)
     */
    public String getPauseComment() {
        return m_pauseCommentField.getText().trim();
    }

    /** 
     * isSelected for the copy all config files JCheckBox.
     *
     * @return true if it has been selected.
     */
    public boolean getAllConfigFiles() {
        return m_checkBoxIACF.isSelected();
    }

    /** 
     * isSelected for the REORG after restore JCheckBox.
     *
     * @return true if it has been selected.
     */
    public boolean getReorg() {
        return m_checkBoxReorg.isSelected();
    }
    
    /**
     * setSelected for the roll forward JCheckBox.
     * 
     * @param rollfwd true to select the checkbox
     */
    public void setRollFwd(boolean rollfwd) {
        m_checkBoxRollFwd.setSelected(rollfwd);
    }

    /** 
     * isSelected for the roll forward JCheckBox.
     *
     * @return true if it has been selected.
     */
    public boolean getRollFwd() {
        return m_checkBoxRollFwd.isSelected();
    }

    /** 
     * get a flag that says whether or not it is OK to proceed past this panel.
     *
     * @return true if it is OK to proceed.
     */
    public boolean getRunFlag() {
        return m_runFlag;
    }


    public BackupRecoverBackupPanel(ConsoleInterface console, Backup backup, 
            RecoveryOptions recoveryOptions) {
        m_console = console;
        this.backup = backup;
        this.recoveryOptions = recoveryOptions;
        m_backupService = MetadataServiceLoader.getBackupService();
        serverService = MetadataServiceLoader.getServerService();
        m_errorString = bundle.getString("Common.RecoverError.Title.txt");

        // Local time with no zone, for example 3:05:09 PM formats as ...T15:05:09. It is used both
        // for the range text and for the error message.
        m_sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        m_backupName = backup.getName();
        // Widgets must exist before _layoutWidgets adds them.
        _initialize();
        _layoutWidgets();

        setHelpProduct("serverbackup");
        setHelpTopic("recover");
        // A new JCheckBox is already unselected, so setSelected(false) fires no ItemEvent. The
        // roll forward controls must therefore be disabled explicitly here.
        setRollFwd(false);
        grayRollFwd();
    }

    protected void _initialize() {
        EmptyBorder noBorder = new EmptyBorder(new Insets(0, 0, 0, 0));
        String text = "";

        m_backupNameLabel = new JLabel(bundle.formatString(
                "BackupRecoverBackupPanel.BackupName.fmt.txt", m_backupName));

        m_recoverCommentLabel =
            new JLabel(
                bundle.getString("BackupRecoverBackupPanel.RecoverComment.txt"));
        m_recoverCommentField = new WATextField();
        m_recoverCommentField.setEditable(true);
        m_recoverCommentLabel.setLabelFor(m_recoverCommentField);
        
        MnemonicModel.setLabelTextAndMnemonic(m_recoverCommentLabel,
                bundle.getString("BackupRecoverBackupPanel.RecoverComment.txt"));
        
        m_pauseCommentLabel =
            new JLabel(
                bundle.getString("BackupRecoverBackupPanel.PauseComment.txt"));
        m_pauseCommentField = new WATextField();
        m_pauseCommentField.setEditable(true);
        m_pauseCommentLabel.setLabelFor(m_pauseCommentField);
        
        MnemonicModel.setLabelTextAndMnemonic(m_pauseCommentLabel,
                bundle.getString("BackupRecoverBackupPanel.PauseComment.txt"));
        
        m_checkBoxIACF = new JCheckBox();
        text = bundle.getString("BackupRecoverBackupPanel.AllConfigFiles.txt");
        Util.configureMnemonicForButton(m_checkBoxIACF, text);
        
        m_checkBoxIACFaddenda = new WATextField();
        m_checkBoxIACFaddenda.setBackground(getBackground());
        m_checkBoxIACFaddenda.setBorder(noBorder);
        m_checkBoxIACFaddenda.setEditable(false);
        m_checkBoxIACFaddenda.setText(
            bundle.getString("BackupRecoverBackupPanel.AllConfigAddenda.txt"));

        m_checkBoxReorg = new JCheckBox();
        text = bundle.getString("BackupRecoverBackupPanel.Reorg.txt");
        Util.configureMnemonicForButton(m_checkBoxReorg, text);

        m_checkBoxRollFwd = new JCheckBox();

        text = bundle.getString("BackupRecoverBackupPanel.RollFwd.txt");
        Util.configureMnemonicForButton(m_checkBoxRollFwd, text);
        m_checkBoxRollFwd.addItemListener(this);
        Font font = m_checkBoxRollFwd.getFont();

        m_rollFwdRange = new WATextArea();
        m_rollFwdRange.setBackground(getBackground());
        m_rollFwdRange.setBorder(noBorder);
        m_rollFwdRange.setEditable(false);
        m_rollFwdRange.setRows(1);
        m_rollFwdRange.setLineWrap(true);
        m_rollFwdRange.setWrapStyleWord(true);
        m_rollFwdRange.setFont(font);

        m_datePickerLabel = new JLabel();
        m_rollFwdDatePicker = new DatePicker(DateTypes.TIMESTAMP, getDefaultLocale());
        m_datePickerLabel.setLabelFor(m_rollFwdDatePicker);
        MnemonicModel.setLabelTextAndMnemonic(m_datePickerLabel,
                bundle.getString("BackupRecoverBackupPanel.RollFwdDttm.txt"));
    }

    /**
     * lay out widgets
     */
    protected void _layoutWidgets() {
        // set the layout manager
        AutoSizingGridLayout layout = new AutoSizingGridLayout(0, 1, 5, 5, true,
                false, false);

        add(m_backupNameLabel);
        add(m_recoverCommentLabel);
        add(m_recoverCommentField);
        add(m_pauseCommentLabel);
        add(m_pauseCommentField);
        add(m_checkBoxIACF);
        add(m_checkBoxIACFaddenda);
        add(m_checkBoxReorg);
        add(m_checkBoxRollFwd);
        add(m_rollFwdRange);
        add(m_datePickerLabel);
        add(m_rollFwdDatePicker);

        setLayout(layout);
    }

    void setBackupHistory(List<Operation> backupHistory) {
        m_backupHistory = backupHistory;
    }

    /**
     * The user can choose to recover any backup available (ie. successful and
     * not deleted) on the local machine, or a "foreign" backup which was not 
     * performed by the local Metadata Server. 
     * 
     * @param isForeignBackup
     */
    void setIsForeignBackup(boolean isForeignBackup) {
        m_isForeignBackup = isForeignBackup;
    }
    
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getItemSelectable();
        // Only the roll forward checkbox has this panel as a listener; any other source is logged
        // and ignored.
        if (source == m_checkBoxRollFwd) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                ungrayRollFwd();
            } else {
                grayRollFwd();
            }
        } else {
            System.out.println("DEBUG: itemStateChanged unknown object " +
                source);
        }
    }

    /**
     * Disable the roll forward controls
     */
    protected void grayRollFwd() {
        m_rollFwdRange.setEnabled(false);
        m_datePickerLabel.setEnabled(false);
        m_rollFwdDatePicker.setEnabled(false);
    }

    /**
     * Enable the roll forward controls
     */
    protected void ungrayRollFwd() {
        m_rollFwdDatePicker.setEnabled(true);
        m_datePickerLabel.setEnabled(true);
        m_rollFwdRange.setEnabled(true);
    }    

    /**
     * Sets the text describing when the roll forward can occur and sets the
     * roll forward time to the default value.
     */
    private void setRollForwardTextAndDatePickerLimits() {
        String rangeText = "";
        switch (m_rollForwardInfo) {
            case DATES_AVAILABLE:
                m_rollFwdTranStartString = m_sdf.format(m_rollFwdTranStartDate);
                String rollFwdTranEndString = m_sdf.format(m_rollFwdTranEndDate);
                rangeText = bundle.formatString(
                    "BackupRecoverBackupPanel.DateThroughDate.fmt",
                    m_rollFwdTranStartString, rollFwdTranEndString);
                m_rollFwdDatePicker.setMinimum(m_rollFwdTranStartDate);
                m_rollFwdDatePicker.setMaximum(m_rollFwdTranEndDate);
                // The picker defaults to the earliest allowed time, the backup start.
                m_rollFwdDatePicker.setDate(m_rollFwdTranStartDate, null);
                break;
            case FOREIGN_BACKUP:
                m_rollFwdTranStartString = m_sdf.format(m_rollFwdTranStartDate);
                rangeText = bundle.formatString(
                    "BackupRecoverBackupPanel.DateThroughUnknown.fmt",
                    m_rollFwdTranStartString);
                m_rollFwdDatePicker.setMinimum(m_rollFwdTranStartDate);
                // The end of a foreign backup's window is unknown, so the picker is capped at the
                // current time.
                m_rollFwdDatePicker.setMaximum(new Date());
                m_rollFwdDatePicker.setDate(m_rollFwdTranStartDate, null);
                break;
            case MOST_RECENT_BACKUP:
                m_rollFwdTranStartString = m_sdf.format(m_rollFwdTranStartDate);
                rangeText = bundle.formatString(
                        "BackupRecoverBackupPanel.DateThroughCurrent.fmt",
                        m_rollFwdTranStartString);
                    m_rollFwdDatePicker.setMinimum(m_rollFwdTranStartDate);
                    m_rollFwdDatePicker.setMaximum(new Date());
                    m_rollFwdDatePicker.setDate(m_rollFwdTranStartDate, null);
                break;
            // With no window known, the picker keeps its previous limits and is never enabled,
            // because the checkbox stays disabled.
            case UNAVAILABLE:
                rangeText =
                    bundle.getString("BackupRecoverBackupPanel.DateThroughUnavailable.txt");
                break;
        }
        m_rollFwdRange.setText(rangeText);
    }    

    /**
     * Set the focus to the recover comment field when the panel is displayed
     */
    public Component getDefaultFocusComponent() {
        return m_recoverCommentField;
    }

    @Override
    public void removeAll() {
        super.removeAll();
    }

    public boolean validateData() {
        if (m_checkBoxRollFwd.isSelected()) {
            switch (m_rollForwardInfo) {
                case DATES_AVAILABLE:
                case FOREIGN_BACKUP:
                case MOST_RECENT_BACKUP:
                    // The value read here is the one doDataExchange(true) passes to
                    // setRollForward, so validateData must run before the save pass; only the
                    // lower bound is checked in this method.
                    m_rollFwdDttmValue = (Date)m_rollFwdDatePicker.getDate();
                    if (m_rollFwdDttmValue.before(m_rollFwdTranStartDate)) {
                        MessageUtil.displayMessage(
                            bundle.formatString("BackupRecoverBackupPanel.DateBeforeStart.fmt",
                                m_sdf.format(m_rollFwdDttmValue),
                                m_rollFwdTranStartString),
                            m_errorString, JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                // Every case above falls through to here once the date passes, so reaching default
                // ends the switch with the data accepted.
                default:
                    break;
            }
        }
        return true;
    }

    public boolean doDataExchange(boolean saveToModel) {
        boolean brc = true;
        if (!saveToModel) {
            
            // Calculate roll-forward date range:
            computerRollForwardDetails();
            setRollForwardTextAndDatePickerLimits();
            // Roll forward can be chosen only when some window is known.
            m_checkBoxRollFwd.setEnabled(
                m_rollForwardInfo != RollForwardInfo.UNAVAILABLE);
            
            try {
                // A clustered server never offers the include-config option.
                if (serverService.isClusterConfigured()) {
                    m_checkBoxIACF.setEnabled(false);
                    m_checkBoxIACF.setToolTipText(bundle.getString(
                        "BackupRecoverBackupPanel.Cluster.ConfigFilesDisabled.txt"));
                }
            } catch (MetadataMgmtException e) {
                String error = e.getMessage();
                if (error != null) {
                    MessageUtil.displayMessage(error, m_errorString,
                            JOptionPane.ERROR_MESSAGE);
                }
                // Disable 'include all config files' checkbox so that the user
                // can proceed with restore, but config files can't be updated:
                m_checkBoxIACF.setEnabled(false);
            }
            
        } else {
            //
            // then query the data from the form.
            //
            recoveryOptions.setComment(getRecoverComment());
            recoveryOptions.setPauseComment(getPauseComment());
            recoveryOptions.setIncludeConfig(getAllConfigFiles());
            recoveryOptions.setReorganizeRepositories(getReorg());
            if (m_checkBoxRollFwd.isSelected()) {
                // Same fall-through as in validateData: set the roll forward time, then leave the
                // switch.
                switch (m_rollForwardInfo) {
                    case DATES_AVAILABLE:
                    case FOREIGN_BACKUP:
                    case MOST_RECENT_BACKUP:
                        recoveryOptions.setRollForward(m_rollFwdDttmValue);
                    default:
                        break;
                }
            }
            // This is the only place the run flag is set true, so getRunFlag reports whether the
            // form was saved.
            m_runFlag = true;
        }
        return brc;
    }
    
    enum RollForwardInfo {
        /** 
         * There is a newer backup in the backup history, so we know the
         * window of available roll forward.
         */
        DATES_AVAILABLE,
        
        /** 
         * This is a "foreign backup" restored via 'restore backup from 
         * alternate location' so there is no information from the backup 
         * history, and the end of the roll forward window is unknown.
         */
        FOREIGN_BACKUP,
        
        /**
         * This is the most recent backup in the backup history.
         */
        MOST_RECENT_BACKUP,
        /**
         * No backup history was supplied, or this backup is not in it.
         */
        UNAVAILABLE
    }
    
    private void computerRollForwardDetails() {

        // The start of the roll forward window is always this backup's start time, whichever case
        // applies.
        m_rollFwdTranStartDate = backup.getStartedDate();
    
        // A foreign backup is decided before the history is consulted, so it never becomes
        // UNAVAILABLE for lack of history.
        if (m_isForeignBackup) {
            m_rollForwardInfo = RollForwardInfo.FOREIGN_BACKUP;
            return;
        }
    
        if (m_backupHistory == null) {
            m_rollForwardInfo = RollForwardInfo.UNAVAILABLE;
            return;
        }

        Backup nextBackup = null;
        String thisBackupName = backup.getName();
        boolean found = false;
        
        // Locate the first valid backup after thisBackupName, remembering that
        // there may be other backups in between. 
        for (Operation operation : m_backupHistory) {
            if (!(operation instanceof Backup)) {
                continue;
            } 
            
            if (!found) {
                if (operation.getName().equals(thisBackupName)) {
                    found = true;
                }
                continue; // candidates for the next backup follow this one
            }
            
            Backup temp = (Backup)operation;
            BackupDetails nextBackupDetails = 
                m_backupService.getBackupDetailsByDirectory(temp.getDirectory());
            // A later backup counts only if its GUID is valid. Invalid ones are passed over, so
            // the window may end at a backup further down the list. Each candidate costs one
            // details lookup through the service.
            if (m_backupService.isBackupGuidValid(nextBackupDetails.getGuid())) {
                nextBackup = temp;
                break;
            }
        }
        
        // Reached with found false when the history has no entry of this name; roll forward is
        // then not offered.
        if (!found) { // This backup is not in the backup history
            m_rollForwardInfo = RollForwardInfo.UNAVAILABLE;
            return;
        }
        
        // No valid later backup means this is the newest. The end date is left null, and
        // MOST_RECENT_BACKUP uses the current time as the picker maximum instead.
        if (nextBackup == null) {
            m_rollForwardInfo = RollForwardInfo.MOST_RECENT_BACKUP;
            m_rollFwdTranEndDate = null;
        } else {
            m_rollForwardInfo = RollForwardInfo.DATES_AVAILABLE;
            m_rollFwdTranEndDate = nextBackup.getStartedDate();
        }
    }
}
