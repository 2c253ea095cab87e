// Stand-in for the vendor's metadata management client: backs the in-process server's store up to directories and recovers it from them.
package com.ralnoro.svcs.metadata.mgmt.client;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdServerAdmin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

/**
 * A backup is a directory holding the server's objects ({@link #CONTENT_FILE}) and a manifest
 * ({@link #MANIFEST_FILE}: date, user, comment, the server's ids and each repository with its size).
 * The history and the configuration are kept in the server's directory.
 */
public class MetadataBackupService extends AbstractMetadataService
{
  public static final String CONTENT_FILE = "MetadataContent.xml";
  public static final String MANIFEST_FILE = "BackupManifest.properties";
  public static final String CONFIGURATION_FILE = "BackupConfiguration.properties";

  /** The operations of this server process, oldest first. */
  protected static final List<Operation> s_history = new ArrayList<Operation>();
  protected static final List<Backup> s_available = new ArrayList<Backup>();

  protected MetadataServerService m_serverService;
  protected volatile boolean m_cancelled;

  public void setServerService(MetadataServerService serverService)
  {
    m_serverService = serverService;
  }

  public BackupConfiguration getBackupConfiguration()
  {
    checkSession();
    BackupConfiguration config = new BackupConfiguration();
    Properties p = load(new File(MdServerAdmin.getServerPath(), CONFIGURATION_FILE));
    config.setBackupPath(p.getProperty("path", "Backups"));
    config.setDaysToRetain(Integer.parseInt(p.getProperty("daysToRetain", "7")));
    config.setScheduleEnabled(Boolean.valueOf(p.getProperty("scheduleEnabled", "true")).booleanValue());
    int count = Integer.parseInt(p.getProperty("schedule.count", "0"));
    BackupSchedule[] schedules = new BackupSchedule[count];
    for (int i = 0; i < count; i++)
    {
      String[] v = p.getProperty("schedule." + i).split(",");
      schedules[i] = new BackupSchedule();
      schedules[i].setDayOfWeek(BackupSchedule.DayOfWeek.valueOf(v[0]));
      schedules[i].setHour(Integer.parseInt(v[1]));
      schedules[i].setMinute(Integer.parseInt(v[2]));
      schedules[i].setReorganizeRepositories(Boolean.valueOf(v[3]).booleanValue());
    }
    config.setScheduledBackups(schedules);
    return config;
  }

  public void setBackupConfiguration(BackupConfiguration config)
  {
    checkSession();
    Properties p = new Properties();
    p.setProperty("path", config.getBackupPath());
    p.setProperty("daysToRetain", String.valueOf(config.getDaysToRetain()));
    p.setProperty("scheduleEnabled", String.valueOf(config.isScheduleEnabled()));
    BackupSchedule[] schedules = config.getScheduledBackups();
    p.setProperty("schedule.count", String.valueOf(schedules.length));
    for (int i = 0; i < schedules.length; i++)
    {
      BackupSchedule s = schedules[i];
      p.setProperty("schedule." + i, s.getDayOfweek().name() + "," + s.getHour() + "," + s.getMinute() + ","
        + s.isReorganizeRepositories());
    }
    store(p, new File(MdServerAdmin.getServerPath(), CONFIGURATION_FILE));
  }

  /** The backup directory of the configuration; a relative one is under the server's directory. */
  protected File getBackupRoot()
  {
    File dir = new File(getBackupConfiguration().getBackupPath());
    return dir.isAbsolute() ? dir : new File(MdServerAdmin.getServerPath(), dir.getPath());
  }

  public String getAbsoluteBackupDirectory(Backup backup)
  {
    File dir = new File(backup.getDirectory());
    return (dir.isAbsolute() ? dir : new File(getBackupRoot(), dir.getPath())).getAbsolutePath();
  }

  /** Copies every object of the server into a new directory under the backup path. */
  public synchronized Backup backup(BackupOptions options)
  {
    checkSession();
    m_cancelled = false;
    Date started = new Date();
    String name = new SimpleDateFormat("yyyy-MM-dd'T'HH_mm_ss_SSS", Locale.ROOT).format(started);
    File dir = new File(getBackupRoot(), name);
    Backup backup = new Backup();
    backup.setName(name);
    backup.setDirectory(dir.getAbsolutePath());
    backup.setStartedDate(started);
    backup.setTimeZoneOffset(TimeZone.getDefault().getOffset(started.getTime()) / 3600000.0);
    backup.setUser(MdServerAdmin.getServerUser());
    backup.setComment(options.getComment());
    try
    {
      dir.mkdirs();
      long size = MdServerAdmin.exportContent(null, new File(dir, CONTENT_FILE));
      if (m_cancelled)
      {
        deleteDirectory(dir);
        backup.setStatus(Operation.Status.CANCELLED);
        backup.setAvailable(false);
        backup.appendLog("The backup was cancelled.");
      }
      else
      {
        Properties manifest = new Properties();
        manifest.setProperty("name", name);
        manifest.setProperty("started", String.valueOf(started.getTime()));
        manifest.setProperty("timeZoneOffset", String.valueOf(backup.getTimeZoneOffset()));
        manifest.setProperty("user", backup.getUser());
        manifest.setProperty("comment", backup.getComment());
        manifest.setProperty("size", String.valueOf(size));
        manifest.setProperty("reorganize", String.valueOf(options.isReorganizeRepositories()));
        manifest.setProperty("guid", getServerGuid("guid"));
        manifest.setProperty("clusterGuid", getServerGuid("clusterGuid"));
        List<Map<String, String>> repositories = MdServerAdmin.getRepositories();
        for (int i = 0; i < repositories.size(); i++)
        {
          Map<String, String> r = repositories.get(i);
          manifest.setProperty("repository." + i + ".id", r.get("Id"));
          manifest.setProperty("repository." + i + ".name", String.valueOf(r.get("Name")));
          manifest.setProperty("repository." + i + ".type", r.get("RepositoryType") == null ? "" : r.get("RepositoryType"));
          manifest.setProperty("repository." + i + ".objects", String.valueOf(MdServerAdmin.countObjects(r.get("Id"))));
        }
        store(manifest, new File(dir, MANIFEST_FILE));
        backup.setSize(size);
        backup.setStatus(Operation.Status.SUCCESS);
        backup.setVerified(true);
        backup.setVerifiedDate(new Date());
        backup.setExpiredDate(new Date(started.getTime() + getBackupConfiguration().getDaysToRetain() * 86400000L));
        s_available.add(backup);
      }
    }
    catch (IOException e)
    {
      backup.setStatus(Operation.Status.ERROR);
      backup.setAvailable(false);
      backup.appendLog(e.getMessage());
    }
    backup.setPercentComplete(100);
    backup.setEndedDate(new Date());
    s_history.add(backup);
    return backup;
  }

  public void cancelBackup()
  {
    m_cancelled = true;
  }

  public void cancelRecovery()
  {
    m_cancelled = true;
  }

  /** Marks the backup available when its directory still holds a readable manifest and content. */
  public void validateBackup(Backup backup)
  {
    checkSession();
    File dir = new File(getAbsoluteBackupDirectory(backup));
    boolean valid = new File(dir, MANIFEST_FILE).isFile() && new File(dir, CONTENT_FILE).isFile();
    if (valid)
    {
      try
      {
        MdServerAdmin.readRepositories(new File(dir, CONTENT_FILE));
      }
      catch (IOException e)
      {
        valid = false;
        backup.appendLog(e.getMessage());
      }
    }
    backup.setAvailable(valid);
    backup.setOffline(!dir.isDirectory());
    backup.setVerified(valid);
    backup.setVerifiedDate(new Date());
  }

  public List<Operation> getHistory()
  {
    checkSession();
    synchronized (s_history)
    {
      return new ArrayList<Operation>(s_history);
    }
  }

  public List<Backup> getAvailableBackups()
  {
    return s_available;
  }

  public void addToHistory(Operation operation)
  {
    checkSession();
    synchronized (s_history)
    {
      if (!s_history.contains(operation))
      {
        s_history.add(operation);
      }
    }
    if (operation instanceof Backup && ((Backup)operation).isAvailable() && !s_available.contains(operation))
    {
      s_available.add((Backup)operation);
    }
  }

  /** The backup kept in a directory: the one in the history, else one read from its manifest (failed when there is none). */
  public Backup getBackupByDirectory(String directory)
  {
    checkSession();
    File dir = new File(directory);
    synchronized (s_history)
    {
      for (Operation o : s_history)
      {
        if (o instanceof Backup && new File(getAbsoluteBackupDirectory((Backup)o)).equals(dir.getAbsoluteFile()))
        {
          return (Backup)o;
        }
      }
    }
    Backup backup = new Backup();
    backup.setDirectory(dir.getAbsolutePath());
    backup.setName(dir.getName());
    File manifestFile = new File(dir, MANIFEST_FILE);
    if (!manifestFile.isFile())
    {
      backup.setStatus(Operation.Status.ERROR);
      backup.setAvailable(false);
      backup.appendLog("There is no backup in " + dir + ".");
      return backup;
    }
    Properties manifest = load(manifestFile);
    backup.setName(manifest.getProperty("name", dir.getName()));
    backup.setStartedDate(new Date(Long.parseLong(manifest.getProperty("started", "0"))));
    backup.setTimeZoneOffset(Double.parseDouble(manifest.getProperty("timeZoneOffset", "0")));
    backup.setUser(manifest.getProperty("user", ""));
    backup.setComment(manifest.getProperty("comment", ""));
    backup.setSize(Double.parseDouble(manifest.getProperty("size", "0")));
    backup.setStatus(Operation.Status.SUCCESS);
    validateBackup(backup);
    return backup;
  }

  public BackupDetails getBackupDetailsByDirectory(String directory)
  {
    checkSession();
    BackupDetails details = new BackupDetails();
    File dir = new File(directory);
    if (!dir.isAbsolute())
    {
      dir = new File(getBackupRoot(), directory);
    }
    fillDetails(details, load(new File(dir, MANIFEST_FILE)));
    return details;
  }

  public RecoveryDetails getRecoveryDetailsByName(String name)
  {
    checkSession();
    RecoveryDetails details = new RecoveryDetails();
    synchronized (s_history)
    {
      for (Operation o : s_history)
      {
        if (o instanceof Recovery && o.getName().equals(name) && ((Recovery)o).getBackup() != null)
        {
          File dir = new File(getAbsoluteBackupDirectory(((Recovery)o).getBackup()));
          fillDetails(details, load(new File(dir, MANIFEST_FILE)));
        }
      }
    }
    return details;
  }

  protected void fillDetails(BackupDetails details, Properties manifest)
  {
    details.setGuid(manifest.getProperty("guid"));
    details.setClusterGuid(manifest.getProperty("clusterGuid"));
    double size = Double.parseDouble(manifest.getProperty("size", "0"));
    long total = 0;
    for (int i = 0; manifest.getProperty("repository." + i + ".id") != null; i++)
    {
      total += Long.parseLong(manifest.getProperty("repository." + i + ".objects", "0"));
    }
    for (int i = 0; manifest.getProperty("repository." + i + ".id") != null; i++)
    {
      Repository r = new Repository();
      r.setId(manifest.getProperty("repository." + i + ".id"));
      r.setName(manifest.getProperty("repository." + i + ".name"));
      String type = manifest.getProperty("repository." + i + ".type", "");
      r.setType(type.length() == 0 ? Repository.Type.CUSTOM : Repository.Type.valueOf(type));
      long objects = Long.parseLong(manifest.getProperty("repository." + i + ".objects", "0"));
      // The content file holds all repositories together; each gets the share of its objects, in whole bytes.
      details.addRepository(r, total == 0 ? 0 : Math.round(size * objects / total));
    }
  }

  public boolean isBackupGuidValid(String guid)
  {
    return getServerGuid("guid").equals(guid);
  }

  public boolean isBackupClusterGuidValid(String guid)
  {
    return getServerGuid("clusterGuid").equals(guid);
  }

  /** Replaces the server's objects by those of the backup. */
  public synchronized Recovery recover(Backup backup, RecoveryOptions options)
  {
    checkSession();
    m_cancelled = false;
    Recovery recovery = new Recovery();
    Date started = new Date();
    recovery.setName("Recovery " + new SimpleDateFormat("yyyy-MM-dd'T'HH_mm_ss_SSS", Locale.ROOT).format(started));
    recovery.setBackup(backup);
    recovery.setStartedDate(started);
    recovery.setTimeZoneOffset(TimeZone.getDefault().getOffset(started.getTime()) / 3600000.0);
    recovery.setUser(MdServerAdmin.getServerUser());
    recovery.setComment(options.getComment());
    File content = new File(getAbsoluteBackupDirectory(backup), CONTENT_FILE);
    String state = MdServerAdmin.getState();
    try
    {
      if (!content.isFile())
      {
        throw new IOException("The backup " + backup.getDirectory() + " holds no metadata.");
      }
      // The server is offline while its content is replaced.
      MdServerAdmin.setState("OFFLINE");
      MdServerAdmin.setPauseComment(options.getPauseComment());
      MdServerAdmin.importContent(content, true);
      recovery.setSize(content.length());
      recovery.setStatus(Operation.Status.SUCCESS);
    }
    catch (IOException e)
    {
      recovery.setStatus(Operation.Status.ERROR);
      recovery.appendLog(e.getMessage());
    }
    catch (MdException e)
    {
      recovery.setStatus(Operation.Status.ERROR);
      recovery.appendLog(e.getMessage());
    }
    finally
    {
      MdServerAdmin.setState(state);
      MdServerAdmin.setPauseComment("");
    }
    recovery.setPercentComplete(100);
    recovery.setEndedDate(new Date());
    synchronized (s_history)
    {
      s_history.add(recovery);
    }
    return recovery;
  }

  public boolean isMostRecentRecovery(Recovery recovery)
  {
    synchronized (s_history)
    {
      for (int i = s_history.size() - 1; i >= 0; i--)
      {
        if (s_history.get(i) instanceof Recovery)
        {
          return s_history.get(i) == recovery;
        }
      }
    }
    return false;
  }

  /** The server's own id ("guid" or "clusterGuid"), made once and kept in its directory. */
  protected static synchronized String getServerGuid(String key)
  {
    File file = new File(MdServerAdmin.getServerPath(), "ServerIds.properties");
    Properties p = load(file);
    String guid = p.getProperty(key);
    if (guid == null)
    {
      guid = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
      p.setProperty(key, guid);
      store(p, file);
    }
    return guid;
  }

  protected static Properties load(File file)
  {
    Properties p = new Properties();
    if (file.isFile())
    {
      try (InputStream in = new FileInputStream(file))
      {
        p.load(in);
      }
      catch (IOException e)
      {
        throw new MetadataMgmtException("Cannot read " + file + ": " + e.getMessage(), e);
      }
    }
    return p;
  }

  protected static void store(Properties p, File file)
  {
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file))
    {
      p.store(out, null);
    }
    catch (IOException e)
    {
      throw new MetadataMgmtException("Cannot write " + file + ": " + e.getMessage(), e);
    }
  }

  protected static void deleteDirectory(File dir)
  {
    File[] files = dir.listFiles();
    if (files != null)
    {
      for (File f : files)
      {
        f.delete();
      }
    }
    dir.delete();
  }
}
