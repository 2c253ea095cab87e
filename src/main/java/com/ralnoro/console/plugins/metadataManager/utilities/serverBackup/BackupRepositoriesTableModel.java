/*
 * Lists the repositories of one backup or recovery operation as table rows. Calling setOperation
 * first and then moveDataToModel asks the backup service for that operation's details, clears the
 * old rows and adds one row per repository. Each row holds the name, the id, a size scaled to a
 * readable unit, the operation's log and a blank cell for the hidden metadata column. The model
 * only reads: populateStore and moveDataToStore do nothing.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.BackupDetails;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.RecoveryDetails;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsMetadataTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;
import com.ralnoro.workspace.WsUniqueNameTableColumn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BackupRepositoriesTableModel extends WsAbstractTableModel
{
  private static final long serialVersionUID = 9200000001L;

  private static WAdminResource bundle = WAdminResource.getBundle(BackupRepositoriesTableModel.class);

  /**
   * The operation whose repositories are listed. setOperation must be called before
   * moveDataToModel, which branches on its type and reads its directory or name and its log.
   */
  Operation operation;
  
  public void setOperation(Operation operation)
  {
    this.operation = operation;
  }
  
  /**
   * Fetched once, when the model is built, and then used by every refresh to look up backup or
   * recovery details.
   */
  MetadataBackupService backupService = MetadataServiceLoader.getBackupService();
  
  // public constants
  public static final int NAME_COLUMN = 0;
  public static final int ID_COLUMN = 1;
  public static final int SIZE_COLUMN = 2;
  public static final int ERROR_COLUMN = 3;
  /**
   * Index of the hidden column, placed right after the four visible ones, so the column array and
   * each row hold five entries.
   */
  public static final int EXTENSION_COLUMN = 4;

  // table column sizes
  protected static final int NAME_WIDTH = 100;
  protected static final int ID_WIDTH = 17;
  protected static final int SIZE_WIDTH = 10;
  protected static final int ERRORS_WIDTH = 200;

  // number of columns in actual model
  protected static final int TOTAL_COLS = 4;
  // number of columns which are invisible from the users perspective
  protected static final int TOTAL_HIDDEN_COLS = 1;

  protected Root m_oData;
  protected Job  m_job;
  protected int[] m_aRowMappings;

  /**
   * Creates a new model.
   */
  public BackupRepositoriesTableModel()
  {
    createColumnDefinitions();
  }

  /**
   * This function creates the column definitions for the table
   */
  protected void createColumnDefinitions()
  {
    // Sized as 4 visible plus 1 hidden, giving 5 slots, so indices 0 to 4 match the column
    // constants.
    m_aColumns = new WsAbstractTableColumn[getColumnCount() + getHiddenColumnCount()];

    // name
    m_aColumns[NAME_COLUMN] = new WsUniqueNameTableColumn(this, NAME_COLUMN,
        bundle.getString("BackupRepositoriesTableModel.Name.txt"), NAME_WIDTH, 60);

    // Id
    m_aColumns[ID_COLUMN] = new WsStringTableColumn(ID_COLUMN,
        bundle.getString("BackupRepositoriesTableModel.Id.txt"), 
        ID_WIDTH, ID_WIDTH);

    // Size
    m_aColumns[SIZE_COLUMN] = new WsStringTableColumn(SIZE_COLUMN,
        bundle.getString("BackupRepositoriesTableModel.Size.txt"), 
        SIZE_WIDTH, SIZE_WIDTH);
    
    // Errors
    m_aColumns[ERROR_COLUMN] = new WsStringTableColumn(ERROR_COLUMN,
        bundle.getString("BackupRepositoriesTableModel.Errors.txt"), 
        ERRORS_WIDTH, ERRORS_WIDTH);

    // hidden metadata column
    m_aColumns[EXTENSION_COLUMN] = new WsMetadataTableColumn();
  }

  /**
   * This function sets the meta data object for this model.
   * @param oData a <code>Root</code> object
   */
  public void setMetadataObject(Root oData)
  {
    m_oData = oData;
  }

  public Root getMetadataObject()
  {
    return m_oData;
  }

  public void setRowMappings(int[] aRowMappings)
  {
    m_aRowMappings = aRowMappings;
  }

  public int[] getRowMappings()
  {
    return m_aRowMappings;
  }

  public int getColumnCount()
  {
    return this.TOTAL_COLS;
  }
  public int getHiddenColumnCount()
  {
    return this.TOTAL_HIDDEN_COLS;
  }

  public void setJob(Job job)
  {
    m_job = job;
  }

  public Job getJob()
  {
    return m_job;
  }

  /**
   * Does nothing; rows come only from moveDataToModel.
   */
  public void populateStore() throws MdException
  {
  }

  /**
   * Fills the model with one row per repository of the current operation.
   * @exception MdException if the repository details could not be read.
   */
  public void moveDataToModel() throws MdException, RemoteException
  {
    // clear the table
    int nRows = m_lData.size();

    if(nRows > 0)
    {
      m_lData.clear();
      // Listeners are told about the removed range using the row count taken before clearing; for
      // example, 3 old rows give the range 0 to 2.
      fireTableRowsDeleted(0, nRows - 1);
    }
    // add all repositories
    nRows = 0;
    BackupDetails backupDetails = null;
    RecoveryDetails recoveryDetails = null;
    java.util.List reposList;
    // A Backup is looked up by its directory; any other operation is treated as a recovery and
    // looked up by its name.
    if(operation instanceof Backup)
    {
      backupDetails = backupService.getBackupDetailsByDirectory(((Backup)operation).getDirectory());
      reposList = backupDetails.getRepositories();      
    }
    else
    {
      recoveryDetails = backupService.getRecoveryDetailsByName(operation.getName());
      reposList = recoveryDetails.getRepositories();
    }

    double m_fileSize = 0;

    // 1024 * 1024 * 1024 = 1073741824 still fits in an int before it is widened to double, so the
    // thresholds are exact.
    final double giga = 1024 * 1024 * 1024;
    final double mega = 1024 * 1024;
    double kilo = 1024;


    Iterator it = reposList.iterator();
    while (it.hasNext()) 
    {
        Repository repository = (Repository) it.next();
          
        // one row per repository
        java.util.List alRow = new ArrayList(getColumnCount() + getHiddenColumnCount());

        alRow.add(repository.getName());
        alRow.add(repository.getId());

        if(operation instanceof Backup)
          m_fileSize = backupDetails.getRepositoryFileSize(repository);
        else
          m_fileSize = recoveryDetails.getRepositoryFileSize(repository);    
        String sizeText;
        // Picks the largest unit the size strictly exceeds. For example, 1610612736 bytes gives
        // 1.5 GB, and 5000000 bytes gives 4.76837158203125 MB, which is cut to 4.76. Exactly 1024
        // bytes is not above kilo, so it shows as 1024.0 with no unit.
        if (m_fileSize > giga)
        {
          m_fileSize /= giga;
          sizeText = truncateFloatingPointString(Double.toString(m_fileSize)) + " " + 
            bundle.getString("BackupGeneralPropertyTab.SizeGigaBytes.txt");
        }
        else if (m_fileSize > mega)
        {
          m_fileSize /= mega;
          sizeText = truncateFloatingPointString(Double.toString(m_fileSize)) + " " + 
            bundle.getString("BackupGeneralPropertyTab.SizeMegaBytes.txt");  
        }
        else if (m_fileSize > kilo)
        {
          m_fileSize /= kilo;
          sizeText = truncateFloatingPointString(Double.toString(m_fileSize)) + " " + 
            bundle.getString("BackupGeneralPropertyTab.SizeKiloBytes.txt");
        }
        else
          sizeText = Double.toString(m_fileSize);
        alRow.add(sizeText);
        // Every row gets the same operation log text in the error column.
        alRow.add(operation.getLog());
        // Placeholder for the hidden metadata column, keeping each row at five cells.
        alRow.add(" ");                  

        m_lData.add(alRow);
        nRows++;
    }
  
    // inform listeners
    if(nRows > 0)
      fireTableRowsInserted(0, nRows - 1);

    // store the number of row instances
    m_nRowInstances = nRows;
  }

  // keeps at most two digits after the decimal point
  private String truncateFloatingPointString (String in)
  {
    // Cuts the text, without rounding, to two digits after the dot, so 4.76837 becomes 4.76. A
    // string with no dot, or with fewer digits, comes back unchanged.
    int index = in.indexOf('.');
    if (index > 0)
    {
      if (in.length() > index + 3)
        in = in.substring(0, index + 3);
    }
    return in;
  }
  
  public void moveDataToStore() throws MdException
  {

  }

}
