package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

/**
 * Transfer handler for text fields that hold a file path. A drop accepts either exactly one file
 * from a file list or a dropped string. The result is checked as an import or export file,
 * depending on the import flag.
 */
abstract class FileTransferHandler extends TransferHandler
{
    private static final long serialVersionUID = 1;
        
    /**
     * Default flavors (string and Java file list). The constructor copies them into the
     * per-instance list, so later changes through setDataFlavors never touch this shared array.
     */
    private static DataFlavor[] DATA_FLAVORS = new DataFlavor[] {
        DataFlavor.stringFlavor,
        DataFlavor.javaFileListFlavor
    };
    
    private boolean _isImport;
    private TransferValidationInterface _transferValidator;
    private List<DataFlavor> _dataFlavors = new ArrayList<DataFlavor>(5);

    FileTransferHandler()
    {
        super();
        setDataFlavors(Arrays.asList(DATA_FLAVORS));
    }

    /**
     * Sets the data flavors supported by this handler
     * 
     * @param flavors flavors
     */
    public void setDataFlavors(List<DataFlavor> flavors)
    {
        // Copied so that later changes to the caller's list do not alter what this handler
        // accepts.
        _dataFlavors = new ArrayList<DataFlavor>(flavors);
    }
    
    /**
     * Returns a copy of the data flavors supported by this transfer handler
     * 
     * @return supported data flavors
     */
    public List<DataFlavor> getDataFlavors()
    {
        return new ArrayList<DataFlavor>(_dataFlavors);
    }

    /**
     * Sets transfer validator
     * 
     * @param validator validator
     */
    public void setTransferValidator(
            TransferValidationInterface validator )
    {
        _transferValidator = validator;
    }
    
    /**
     * Returns the transfer validator specified by {@link #setTransferValidator(TransferValidationInterface)}
     * @return transfer validator
     */
    public TransferValidationInterface getTransferValidator()
    {
        return _transferValidator;
    }

    /**
     * Set to true (default is false) if using this handler for an import.  If a drop occurs the
     * underlying file, if any, is checked by the transfer validator.
     */
    public void setIsImport(
            boolean isImport )
    {
        _isImport = isImport;
    }
    
    /**
     * Returns the value set in {@link #setIsImport(boolean)}
     * @return true if this handler is being used to support an import
     */
    public boolean isImport()
    {
        return _isImport;
    }
    
    @Override
    public int getSourceActions(
            JComponent c )
    {
        // Both copy and move are offered. On a move, exportDone removes the selection from the source field.
        return COPY_OR_MOVE;
    }

    @Override
    public Transferable createTransferable(
            JComponent c )
    {
        // Components other than text fields yield null, so no drag starts from them.
        Transferable transferable = null;
        if( c instanceof JTextField )
        {
            JTextField textField = (JTextField)c;
            transferable = new StringSelection(textField.getSelectedText());
        }
        return transferable;
    }

    @Override
    protected void exportDone(
            JComponent source,
            Transferable data,
            int action )
    {
        // Bit test: true whenever the action includes MOVE. Only the dragged selection is
        // removed from the field.
        if( MOVE == (MOVE & action) && source instanceof JTextField )
        {
            JTextField textField = (JTextField)source;
            textField.replaceSelection("");
        }
    }

    /**
     * Import data for the specified component 
     * @param comp component
     * @param transferable data to transfer
     * @return true if transfer occurred
     */
    public boolean importData(
            JComponent comp,
            Transferable transferable )
    {
        boolean isTransferred = false;
        IOException ioException = null;
        try
        {
            // The file-list flavor is tried first. If it is unsupported, or its element is not a
            // File, the string flavor is tried instead.
            if( isSupportedComponent(comp) )
            {
                if( null != transferable )
                {
                    JTextField textField = ( comp instanceof JTextField ) ?
                            (JTextField)comp : null;
                    try
                    {                    
                        //check flavor                        
                        List<File> fileList = ( List<File> )transferable.getTransferData( DataFlavor.javaFileListFlavor );
                        // check count                    
                        int count = fileList.size();
                        // Only a single file is accepted. Zero or several files leave the field
                        // unchanged and return false.
                        if( 1 == count )
                        {
                            File file = fileList.get(0);
                            if( _isImport )
                            {
                                // The validator may show an error dialog even when no text field
                                // is present to receive the path.
                                if( isValidImportFile(file, true) && null != textField )
                                {
                                    textField.setText( file.getAbsolutePath() );
                                    isTransferred = true;
                                }
                            }
                            else
                            {
                                if( isValidExportFile(file, true) && null != textField )
                                {
                                    textField.setText( file.getAbsolutePath() );
                                    isTransferred = true;
                                }
                            }
                        }
                    }
                    catch( UnsupportedFlavorException ufe )
                    {
                        //data is not a list of java files
                        //next step is to check to see if it's a string
                        isTransferred = transferString(textField, transferable);                        
                    }
                    catch( ClassCastException ufe )
                    {
                        // Thrown by the File cast when the list holds something else. Falls back
                        // to the string path, like an unsupported flavor.
                        isTransferred = transferString(textField, transferable);
                    }
                }
            }
        }
        catch( IOException ioe )
        {
            // An I/O failure while reading the file list ends the import. The string fallback is
            // not tried in this case.
            ioException = ioe;
            //set to false to make sure
            isTransferred = false;
        }
        finally
        {
            if( ioException != null )
            {
                isTransferred = false;
            }
        }
        return isTransferred;
    }
    
    private boolean transferString(
            JTextField textField,
            Transferable transferable )
    {
        boolean isTransferred = false;
        if( null != textField )
        {
            try
            {
                String data = (String)transferable.getTransferData(DataFlavor.stringFlavor);
                String selectedText = textField.getSelectedText();
                String fileName = null;
                // With no selection, the dropped string becomes the whole path. Otherwise only the
                // selected range is replaced.
                if( null == selectedText )
                {
                    fileName = data;
                }
                else
                {
                    String currentText = textField.getText();
                    fileName = currentText.substring(0, textField.getSelectionStart()) + data
                            + currentText.substring(textField.getSelectionEnd());
                }
                
                // The combined path is validated before the field is changed. On failure the field
                // keeps its old text.
                if( _isImport )
                {
                    if( isValidImportFile(new File(fileName), true) )
                    {
                        textField.setText( fileName );
                        isTransferred = true;
                    }
                }
                else
                {
                    if( isValidExportFile(new File(fileName), true) )
                    {
                        textField.setText( fileName );
                        isTransferred = true;
                    }
                }
            }
            catch( UnsupportedFlavorException ufe )
            {
                isTransferred = false;
            }
            catch( IOException e )
            {
                isTransferred = false;
            }
        }
        return isTransferred;
    }
    
    /**
     * With no validator set, every file passes. A ServiceException from the validator rejects the
     * file. The dialog uses the exception's message, or a resource message when that is null.
     */
    private boolean isValidImportFile(
            File file,
            boolean isShowErrorDialog )
    {
        boolean isValidFile = true;
        if( null != _transferValidator )
        {
            try
            {
                _transferValidator.validateFile( file );
            }
            catch( ServiceException se )
            {
                isValidFile = false;
                if( isShowErrorDialog )
                {
                    String msg = se.getLocalizedMessage();
                    if( msg == null )
                    {                
                        msg = Message.format(
                            RB.getResources(),
                            "DeploymentFileTransferHandler.invalidImportFile.ex.fmt.txt",
                            "");
                    }
                    MessageUtil.displayMessage(
                        msg,
                        JOptionPane.WARNING_MESSAGE );
                }
            }
        }
        return isValidFile;
    }
    /**
     * Only an existing file that cannot be written is rejected. A file that does not exist yet is
     * accepted.
     */
    private boolean isValidExportFile(
            File file,
            boolean isShowErrorDialog )
    {
        boolean isValidFile = true;
        if( file.exists() )
        {
            if( !file.canWrite() )
            {
                isValidFile = false;
                if( isShowErrorDialog )
                {
                    String msg = Message.format(
                        RB.getResources(),
                        "DeploymentFileTransferHandler.invalidExportFileCanNotWrite.ex.fmt.txt",
                        file.getAbsolutePath());
        
                    MessageUtil.displayMessage(
                        msg,
                        JOptionPane.WARNING_MESSAGE );
                }
            }
        }
        return isValidFile;
    }
    
    protected abstract boolean canImportTransferable( Transferable transferable );
    
    /**
     * At least one offered flavor must be supported. Unlisted flavors offered alongside it are
     * ignored.
     */
    public boolean canImport(
            JComponent comp,
            DataFlavor[] flavors )
    {
        boolean isCanImport = isSupportedComponent(comp) &&
                isSupportedFlavors( flavors );
        return isCanImport;
    }
    
    /**
     * Returns a flag indicating whether the component is supported as a drop target.
     * @param comp component
     * @return true if supported; otherwise false
     */
    protected boolean isSupportedComponent(
            JComponent comp )
    {
        return (comp instanceof JTextField);
    }
    
    /**
     * Returns the flag indicating whether this handler supports the specified flavor, which is used
     * for both import and export.
     * @param flavor flavor
     * @return {@code true} if supported; otherwise {@code false}
     */
    public boolean isDataFlavorSupported(
        DataFlavor flavor )
    {
        boolean isSupported = false;
        // A null flavor is never supported.
        if( null != flavor )
        {
            for( DataFlavor f : _dataFlavors )
            {
                if( flavor.equals(f) )
                {
                    isSupported = true;
                    break;
                }
            }
        }
        return isSupported;
    }
    
    /**
     * Returns the flag indicating whether this handler supports any of the specified flavors, which is used
     * for both import and export.
     * @param flavors flavors
     * @return {@code true} if supported; otherwise {@code false}
     */
    public boolean isSupportedFlavors(
        DataFlavor[] flavors )
    {
        boolean isSupported = false;
        // A null or empty array is unsupported, since no flavor passes the check.
        if( null != flavors )
        {
            for( DataFlavor dataFlavor : flavors )
            {
                if( isDataFlavorSupported( dataFlavor) )
                {
                    isSupported = true;
                    break;
                }
            }
        }
        return isSupported;
    }
}
