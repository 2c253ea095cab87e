// Stand-in for the vendor's metadata management client: lists, creates, registers, changes and removes the in-process server's repositories.
package com.ralnoro.svcs.metadata.mgmt.client;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdServerAdmin;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


public class MetadataRepositoryService extends AbstractMetadataService
{
  /** The file a repository's objects are kept in while it is not registered. */
  public static final String CONTENT_FILE = "MetadataRepository.xml";

  /** The repository format this server writes; repositories of a lower format need an upgrade. */
  public static int getCurrentFormat()
  {
    return Integer.parseInt(MdServerAdmin.getSetting("repository.format", "14"));
  }

  public List<Repository> getRepositories()
  {
    checkSession();
    List<Repository> list = new ArrayList<Repository>();
    for (Map<String, String> attrs : MdServerAdmin.getRepositories())
    {
      list.add(toRepository(attrs));
    }
    return list;
  }

  /** The service reads the server on every call, so there is no cache to clear. */
  public void clearRepositoryCache()
  {
  }

  public Repository getFoundationRepository()
  {
    for (Repository r : getRepositories())
    {
      if (r.isFoundation())
      {
        return r;
      }
    }
    return null;
  }

  public Repository getRepositoryByName(String name)
  {
    for (Repository r : getRepositories())
    {
      if (r.getName().equals(name))
      {
        return r;
      }
    }
    return null;
  }

  public boolean isRepositoryUpgradeRequired(Repository repository)
  {
    checkSession();
    for (Map<String, String> attrs : MdServerAdmin.getRepositories())
    {
      if (attrs.get("Id").equals(repository.getId()))
      {
        return format(attrs) < getCurrentFormat();
      }
    }
    return false;
  }

  /** Brings every repository of a lower format up to the server's format, logging each step. */
  public UpgradeResult upgradeAllRepositories()
  {
    checkSession();
    UpgradeResult result = new UpgradeResult();
    result.setName("Upgrade");
    result.setStartedDate(new Date());
    result.setStatus(Operation.Status.SUCCESS);
    int current = getCurrentFormat();
    for (Map<String, String> attrs : MdServerAdmin.getRepositories())
    {
      int format = format(attrs);
      if (format >= current)
      {
        s_logger.info("Repository " + attrs.get("Name") + " is at format " + format + ": no upgrade needed.");
        continue;
      }
      try
      {
        Map<String, String> change = new LinkedHashMap<String, String>();
        change.put("RepositoryFormat", String.valueOf(current));
        MdServerAdmin.updateRepository(attrs.get("Id"), change);
        s_logger.info("Repository " + attrs.get("Name") + " upgraded from format " + format + " to " + current + ".");
      }
      catch (MdException e)
      {
        s_logger.error("Repository " + attrs.get("Name") + " was not upgraded: " + e.getMessage());
        result.setStatus(Operation.Status.ERROR);
      }
    }
    result.setEndedDate(new Date());
    return result;
  }

  /** Writes the repository's name, description, options and access back to the server. */
  public void updateRepository(Repository repository)
  {
    checkSession();
    Map<String, String> attrs = new LinkedHashMap<String, String>();
    attrs.put("Name", repository.getName());
    attrs.put("Desc", repository.getDescription());
    attrs.put("Options", repository.getOptions());
    // The access shown is limited by the server's pause; only a change made to it is the repository's own.
    if (repository.getEffectiveAccess() != repository.m_readAccess)
    {
      attrs.put("Access", "OMS_" + (repository.getEffectiveAccess() == Repository.Access.ONLINE ? "FULL"
        : repository.getEffectiveAccess().name()));
    }
    try
    {
      MdServerAdmin.updateRepository(repository.getId(), attrs);
    }
    catch (MdException e)
    {
      throw new RepositoryException(e.getMessage());
    }
  }

  /** Removes the repository and its objects from the server. */
  public void deleteRepository(Repository repository)
  {
    checkSession();
    try
    {
      MdServerAdmin.removeRepository(repository.getId());
    }
    catch (MdException e)
    {
      throw new RepositoryException(e.getMessage());
    }
  }

  /**
   * Removes the repository from the server but keeps its objects in its directory, from where
   * registering the directory again brings it back.
   */
  public void unregisterRepository(Repository repository)
  {
    checkSession();
    try
    {
      List<String> ids = new ArrayList<String>();
      ids.add(repository.getId());
      MdServerAdmin.exportContent(ids, new File(directoryOf(repository.getPath()), CONTENT_FILE));
      MdServerAdmin.removeRepository(repository.getId());
    }
    catch (IOException e)
    {
      throw new RepositoryException(e.getMessage());
    }
    catch (MdException e)
    {
      throw new RepositoryException(e.getMessage());
    }
  }

  /** Refuses an empty name, a name with a slash or backslash, and a name another repository has. */
  public void validateRepositoryName(String name, boolean isProject)
  {
    checkSession();
    if (name == null || name.trim().length() == 0)
    {
      throw new RepositoryException("A repository name is required.");
    }
    if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0)
    {
      throw new RepositoryException("A repository name cannot contain / or \\.");
    }
    if (getRepositoryByName(name.trim()) != null)
    {
      throw new RepositoryExistsException("A repository named " + name.trim() + " already exists.");
    }
  }

  /** A project repository holds only the objects checked out into it, so any object there is checked out. */
  public boolean containsCheckedOutObjects(ProjectRepository repository)
  {
    checkSession();
    return MdServerAdmin.countObjects(repository.getId()) > 0;
  }

  /** Creates a repository in the directory (the server's directory when the path is relative). */
  public Repository createRepository(String name, String description, String path, String engine, String options,
    Repository.Type type)
  {
    validateRepositoryName(name, type == Repository.Type.PROJECT);
    Map<String, String> attrs = new LinkedHashMap<String, String>();
    attrs.put("Name", name.trim());
    attrs.put("Desc", description == null ? "" : description);
    attrs.put("Path", path);
    attrs.put("Engine", engine == null ? "Base" : engine);
    attrs.put("Options", options == null ? "" : options);
    attrs.put("RepositoryType", type.name());
    attrs.put("Access", "OMS_FULL");
    attrs.put("RepositoryFormat", String.valueOf(getCurrentFormat()));
    try
    {
      directoryOf(path).mkdirs();
      return findById(MdServerAdmin.createRepository(attrs));
    }
    catch (MdException e)
    {
      throw new RepositoryException(e.getMessage());
    }
  }

  /**
   * Registers the repository kept in a directory (one that was unregistered) under its name, or a
   * new empty repository there when the directory holds none.
   */
  public Repository registerRepository(String name, String description, String path, String engine, String options)
  {
    File file = new File(directoryOf(path), CONTENT_FILE);
    if (!file.isFile())
    {
      return createRepository(name, description, path, engine, options, Repository.Type.CUSTOM);
    }
    checkSession();
    try
    {
      Map<String, Map<String, String>> kept = MdServerAdmin.readRepositories(file);
      for (String id : kept.keySet())
      {
        if (findById(id) != null)
        {
          throw new RepositoryExistsException("The repository in " + path + " is already registered.");
        }
      }
      validateRepositoryName(name, false);
      MdServerAdmin.importContent(file, false);
      Repository registered = null;
      for (String id : kept.keySet())
      {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        attrs.put("Name", name.trim());
        if (description != null && description.length() > 0)
        {
          attrs.put("Desc", description);
        }
        attrs.put("Path", path);
        MdServerAdmin.updateRepository(id, attrs);
        registered = findById(id);
      }
      return registered;
    }
    catch (IOException e)
    {
      throw new RepositoryException(e.getMessage());
    }
    catch (MdException e)
    {
      throw new RepositoryException(e.getMessage());
    }
  }

  protected Repository findById(String id)
  {
    for (Repository r : getRepositories())
    {
      if (r.getId().equals(id))
      {
        return r;
      }
    }
    return null;
  }

  /** The directory of a repository path; a relative path is under the server's directory. */
  public static File directoryOf(String path)
  {
    File dir = new File(path == null ? "" : path);
    return dir.isAbsolute() ? dir : new File(MdServerAdmin.getServerPath(), dir.getPath());
  }

  protected static int format(Map<String, String> attrs)
  {
    String format = attrs.get("RepositoryFormat");
    return format == null || format.length() == 0 ? getCurrentFormat() : Integer.parseInt(format);
  }

  /** A repository from the attributes of its RepositoryBase; its state follows the server's pause. */
  protected Repository toRepository(Map<String, String> attrs)
  {
    Repository.Type type = Repository.Type.CUSTOM;
    String t = attrs.get("RepositoryType");
    if (t != null && t.length() > 0)
    {
      type = Repository.Type.valueOf(t.toUpperCase(Locale.ROOT));
    }
    Repository r = type == Repository.Type.PROJECT ? new ProjectRepository() : new Repository();
    r.setType(type);
    r.setId(attrs.get("Id"));
    r.setName(value(attrs, "Name"));
    r.setDescription(value(attrs, "Desc"));
    r.setPath(value(attrs, "Path"));
    r.setEngine(value(attrs, "Engine"));
    r.setOptions(value(attrs, "Options"));
    r.setCreatedDate(date(attrs.get("MetadataCreated")));
    r.setModifiedDate(date(attrs.get("MetadataUpdated")));
    // The registration holds OMS_FULL, OMS_READONLY, OMS_ADMIN or OMS_OFFLINE.
    String access = value(attrs, "Access").toUpperCase(Locale.ROOT).replace("OMS_", "");
    Repository.Access own = access.length() == 0 || access.equals("FULL") ? Repository.Access.ONLINE
      : Repository.Access.valueOf(access);
    String server = MdServerAdmin.getState();
    // The server's pause limits every repository: the more restrictive of the two applies.
    Repository.Access effective = own;
    String state = "";
    if ("OFFLINE".equals(server) || "STOPPED".equals(server))
    {
      effective = Repository.Access.OFFLINE;
      state = "OFFLINE";
    }
    else if ("ADMIN".equals(server))
    {
      effective = own == Repository.Access.OFFLINE ? own : Repository.Access.ADMIN;
      state = "ADMIN";
    }
    else if ("ADMIN_RO".equals(server))
    {
      effective = own == Repository.Access.OFFLINE ? own : Repository.Access.ADMIN;
      state = "ADMIN(READONLY)";
    }
    else if ("READONLY".equals(server))
    {
      effective = own == Repository.Access.ONLINE ? Repository.Access.READONLY : own;
      state = "READONLY";
    }
    r.setEffectiveAccess(effective);
    r.m_readAccess = effective;
    r.setState(state);
    return r;
  }

  protected static String value(Map<String, String> attrs, String name)
  {
    String v = attrs.get(name);
    return v == null ? "" : v;
  }

  protected static Date date(String value)
  {
    if (value == null || value.length() == 0)
    {
      return null;
    }
    try
    {
      return new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US).parse(value);
    }
    catch (ParseException e)
    {
      return null;
    }
  }
}
