package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Defines all of the icon names to be used in this plugin
 */
public class Images {
  /**
   * The icon-name constants below are read from this bundle during class initialization, so it
   * must be declared before them.
   */
  private final static WAdminResource bundle = WAdminResource.getBundle( Images.class );

  /**
   * The cache is shared by all callers and keyed by icon name. It holds only 16-pixel icons, and
   * getIcon32 bypasses it.
   */
  private static Map _imageCache = new HashMap();

  // icon for the metadataManager plugin
  public final static String METADATAMGR_ICON = bundle.getString( "Images.MetadataManagerPlugin.image" );

  // icon for the folder
  public final static String FOLDER_ICON = bundle.getString( "Images.FolderIcon.image" );

  // icon for the metadataserver
  public final static String METADATASERVER_ICON = bundle.getString( "Images.MetadataServerIcon.image" );

  // icon for the paused metadataserver
  public final static String PAUSED_METADATASERVER_ICON = bundle.getString( "Images.PausedMetadataServerIcon.image" );
  
  // icon for the repository
  public final static String REPOSITORY_ICON = bundle.getString( "Images.RepositoryIcon.image" );

  // icon for the register repository
  public final static String REGISTER_REPOSITORY_ICON = bundle.getString( "Images.RegisterRepositoryIcon.image" );

  // icon for the project repository
  public final static String PROJECT_REPOSITORY_ICON = bundle.getString( "Images.ProjectRepositoryIcon.image" );

  // icon for 'Upgrade Metadata'
  public final static String UPGRADE_METADATA_ICON = bundle.getString( "Images.UpgradeMetadata.image" );

  // icon for 'Export Metadata'
  public final static String EXPORT_METADATA_ICON = bundle.getString( "Images.ExportMetadataIcon.image" );

  // icon for 'Import Metadata'
  public final static String IMPORT_METADATA_ICON = bundle.getString( "Images.ImportMetadataIcon.image" );

  // icon for 'Tools'
  public final static String TOOLS_ICON = bundle.getString( "Images.ToolsIcon.image" );

  // icon for 'Complete'
  public final static String COMPLETE_ICON = bundle.getString( "Images.CompleteIcon.image" );

  // icon for 'WarningMessage'
  public final static String WARNINGMESSAGE_ICON = bundle.getString( "Images.WarningMessageIcon.image" );

  // icon for 'Error'
  public final static String ERROR_ICON = bundle.getString( "Images.ErrorIcon.image" );

  // icon for the different job definition types
  public final static String JOB_ICON = bundle.getString( "Images.JobIcon.image" );
  
  // icon for 'Save as server source'
  public final static String SAVESOURCE_ICON = bundle.getString( "Images.SaveSourceIcon.image" );

  // icon for 'Run'
  public final static String RUNJOB_ICON = bundle.getString( "Images.RunJobIcon.image" );

  // icon for 'Stop'
  public final static String STOP_ICON = bundle.getString( "Images.StopIcon.image" );

  // icon for 'Pause'
  public final static String PAUSE_ICON = bundle.getString( "Images.PauseIcon.image" );

  // icon for 'Resume'
  public final static String RESUME_ICON = bundle.getString( "Images.ResumeIcon.image" );

  // icon for 'Open'
  public final static String OPEN_ICON = bundle.getString( "Images.OpenIcon.image" );

  // icon for 'Delete'
  public final static String DELETE_ICON = bundle.getString( "Images.DeleteIcon.image" );

  // icon for 'Refresh'
  public final static String REFRESH_ICON = bundle.getString( "Images.RefreshIcon.image" );


  /**
   * Returns a new Icon instance for the given Icon.
   * Primarily used to help with font resolution when testing
   * Icon sizes.
   *
   * @param icon {@link Icon} to be copied.
   */
  static public Icon getNewIcon( Icon icon ) {
    return Util.getNewIcon( icon );
  }

  /**
   * Returns a new Icon instance for the given Icon name.
   * Primarily used to help with font resolution when testing
   * Icon sizes.
   *
   * @param iconName Name of the icon as defined in the
   * properties files
   */
  static public Icon getNewIcon( String iconName ) {
    // An unknown name yields null instead of being passed on to Util.getNewIcon.
    Icon icon = getIcon( iconName );
    return ( icon != null )? getNewIcon( icon ) : null;
  }

  /**
   * This returns the 16-pixel icon for a name defined in the properties files, loading each name
   * at most once. It returns null for unknown names.
   */
  public static Icon getIcon( String iconName ) {
    // see if it is in the cache
    if ( _imageCache.containsKey( iconName ) ) {
      return (Icon)_imageCache.get( iconName );
    }

    // not found -- get a new one
    Icon icon = null;
    try {
      icon = Resources.getImageIcon( iconName, 16 );
    }
    catch ( IllegalArgumentException ex ) {
      // an unknown icon is cached as null
    }

    // insert into the cache
    _imageCache.put( iconName, icon );
    return icon;
  }


  /**
   * This loads a 32-pixel icon on every call without caching. It returns null for unknown names.
   */
  public static Icon getIcon32( String iconName ) {
    Icon icon = null;
    try {
      icon = Resources.getImageIcon( iconName, 32 );
    }
    catch ( IllegalArgumentException ex ) {
    }
    return icon;
  }

}
