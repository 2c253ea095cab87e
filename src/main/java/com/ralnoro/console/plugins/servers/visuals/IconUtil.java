/*
 * Static accessors for the server manager plugin's icons. Each getter that takes a size reads an
 * image key from this class's resource bundle and passes the looked-up string and the size to
 * Resources.getImageIcon, so the images can change in the bundle without code changes. Two helpers
 * build on icons a caller already has: getNewIcon hands off to Util.getNewIcon, and
 * getConnectedIcon pairs a given icon with the connected image at a chosen size.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.Icon;

/*
 * This is a static class that exposes get methods for the set of Icon images
 * specific to the Server Manager Plugin.
 */

public class IconUtil
{
  /**
   * The size goes to Resources.getImageIcon unchanged; this class keeps no icons of its own, so
   * any caching is left to Resources.
   */
  public static Icon getServerManagerPluginIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ServerManagerPlugin.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Base server icon; the Validation, Running, Paused, Quiesced, Stopped and Convert getters below
   * read sibling keys that share the Common.Server prefix.
   */
  public static Icon getServerIcon(int size)
  {
    return Resources.getImageIcon(
        m_bundle.getString("Common.Server.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getServerValidationIcon(int size)
  {
    return Resources
        .getImageIcon(
            m_bundle.getString("Common.ServerValidation.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * First of four server state icons (Running, Paused, Quiesced, Stopped); the host and process
   * families use the same four suffixes, so a new state needs a key and a getter in each family.
   */
  public static Icon getServerRunningIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ServerRunning.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getServerPausedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ServerPaused.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getServerQuiescedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ServerQuiesced.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getServerStoppedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ServerStopped.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getServerConvertIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ServerConvert.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * The method says spawner but the key is Common.ObjectSpawner.Icon.image; search by key, not by
   * method name, when renaming images.
   */
  public static Icon getSpawnerIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ObjectSpawner.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Logical server icons read their own keys, apart from the plain server keys above.
   */
  public static Icon getLogicalServerIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.LogicalServer.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getLogicalServerValidationIcon(int size)
  {
    return Resources
        .getImageIcon(
            m_bundle.getString("Common.LogicalServerValidation.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getApplicationServerIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ApplicationServer.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Host family: a base icon plus four state icons, all read from Common.Host keys.
   */
  public static Icon getHostIcon(int size)
  {
    return Resources.getImageIcon(
        m_bundle.getString("Common.Host.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getHostRunningIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.HostRunning.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getHostPausedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.HostPaused.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getHostQuiescedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.HostQuiesced.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getHostStoppedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.HostStopped.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * The process family mirrors the host family and reads Common.Process keys.
   */
  public static Icon getProcessIcon(int size)
  {
    return Resources.getImageIcon(
        m_bundle.getString("Common.Process.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getProcessRunningIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ProcessRunning.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getProcessPausedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ProcessPaused.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getProcessQuiescedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ProcessQuiesced.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getProcessStoppedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ProcessStopped.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getConnectionIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.Connection.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * ConnectionTest reads its own key rather than deriving an image from the Connection icon.
   */
  public static Icon getConnectionTestIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ConnectionTest.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getConnectIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.Connect.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getDisconnectIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.Disconnect.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getClientIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.Client.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Three session icons, each with its own key: SessionActive, SessionInactive and SessionEnded.
   */
  public static Icon getSessionActiveIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.SessionActive.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getSessionInactiveIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.SessionInactive.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getSessionEndedIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.SessionEnded.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Four option icons follow, each read from a Common.Option key: Counters, Information, Loggers
   * and Properties.
   */
  public static Icon getOptionCountersIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.OptionCounters.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getOptionInformationIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.OptionInformation.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getOptionLoggersIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.OptionLoggers.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getOptionPropertiesIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.OptionProperties.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Start, Resume, Stop, Pause and Quiesce each read one key of their own.
   */
  public static Icon getStartIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.Start.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getResumeIcon(int size)
  {
    return Resources.getImageIcon(
        m_bundle.getString("Common.Resume.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getStopIcon(int size)
  {
    return Resources.getImageIcon(m_bundle.getString("Common.Stop.Icon.image"), //$NON-NLS-1$
        size);
  }

  public static Icon getPauseIcon(int size)
  {
    return Resources.getImageIcon(
        m_bundle.getString("Common.Pause.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getQuiesceIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.Quiesce.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Both spawner refresh getters use keys that begin with Common.SpawnerRefresh; the second adds
   * ApplicationServer to it.
   */
  public static Icon getSpawnerRefreshIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.SpawnerRefresh.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getSpawnerRefreshApplicationServerIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.SpawnerRefreshApplicationServer.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getResetCountersIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ResetCounters.Icon.image"), size); //$NON-NLS-1$
  }

  /**
   * Server and spawner credential icons come from two separate keys.
   */
  public static Icon getClearServerCredentialsIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ClearServerCredentials.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getClearSpawnerCredentialsIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.ClearSpawnerCredentials.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getDeleteIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.Delete.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getFindIcon(int size)
  {
    return Resources.getImageIcon(m_bundle.getString("Common.Find.Icon.image"), //$NON-NLS-1$
        size);
  }

  public static Icon getDateTimeIcon(int size)
  {
    return Resources.getImageIcon(m_bundle
        .getString("Common.DateTime.Icon.image"), size); //$NON-NLS-1$
  }

  public static Icon getEditIcon(int size)
  {
    return Resources.getImageIcon(m_bundle.getString("Common.Edit.Icon.image"), //$NON-NLS-1$
        size);
  }

  /**
   * The blank image is read from a bundle key like any other image and gets the same size
   * argument.
   */
  public static Icon getBlankIcon(int size)
  {
    return Resources.getImageIcon(m_bundle.getString("Common.Blank.Icon.image"), //$NON-NLS-1$
        size);
  }

  /**
   * Takes an existing icon instead of a size and leaves the work to Util.getNewIcon; no bundle key
   * is read.
   */
  public static Icon getNewIcon(Icon icon)
  {
    return Util.getNewIcon(icon);
  }

  /**
   * The size applies only to the connected image loaded here, and icon is passed on as given, so
   * callers should pair icon and size, for example getServerIcon(16) with size 16.
   */
  public static Icon getConnectedIcon(Icon icon, int size)
  {
    Icon icnConnected = Resources.getImageIcon(m_bundle
        .getString("Common.Connected.Icon.image"), size);

    // The base icon goes first and the connected image second in the call to Util.getCompoundIcon.
    return Util.getCompoundIcon(icon, icnConnected);
  }

  /**
   * Private bundle tied to IconUtil, created once when the class loads; every getter except
   * getNewIcon reads its image key from it.
   */
  private static WAdminResource m_bundle = new WAdminResource(IconUtil.class);
}
