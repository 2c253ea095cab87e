// Stand-in for the vendor's metadata management client: one repository registered on the metadata server.
package com.ralnoro.svcs.metadata.mgmt.client;

import java.util.Date;

public class Repository
{
  public enum Access { ONLINE, READONLY, ADMIN, OFFLINE }

  /** The kinds of repository the server holds. */
  public enum Type { FOUNDATION, CUSTOM, PROJECT }

  protected String m_id;
  protected String m_name;
  protected String m_description = "";
  protected String m_path = "";
  protected String m_engine = "BASE";
  protected String m_options = "";
  protected String m_state = "";
  protected Access m_access = Access.ONLINE;
  /** The effective access as the server reported it, to tell a change made since. */
  Access m_readAccess;
  protected Type m_type = Type.CUSTOM;
  protected Date m_created;
  protected Date m_modified;

  public Repository()
  {
  }

  public Repository(String id, String name, Type type)
  {
    m_id = id;
    m_name = name;
    m_type = type;
  }

  public String getId() { return m_id; }
  public void setId(String id) { m_id = id; }
  public String getName() { return m_name; }
  public void setName(String name) { m_name = name; }
  public String getDescription() { return m_description; }
  public void setDescription(String description) { m_description = description; }
  public String getPath() { return m_path; }
  public void setPath(String path) { m_path = path; }
  public String getEngine() { return m_engine; }
  public void setEngine(String engine) { m_engine = engine; }
  public String getOptions() { return m_options; }
  public void setOptions(String options) { m_options = options; }
  /** The pause state: "", "ADMIN", "ADMIN(READONLY)", "READONLY" or "OFFLINE". */
  public String getState() { return m_state; }
  public void setState(String state) { m_state = state; }
  public Access getEffectiveAccess() { return m_access; }
  public void setEffectiveAccess(Access access) { m_access = access; }
  public Type getType() { return m_type; }
  public void setType(Type type) { m_type = type; }
  public Date getCreatedDate() { return m_created; }
  public void setCreatedDate(Date date) { m_created = date; }
  public Date getModifiedDate() { return m_modified; }
  public void setModifiedDate(Date date) { m_modified = date; }
  public boolean isFoundation() { return m_type == Type.FOUNDATION; }
  public boolean isCustom() { return m_type == Type.CUSTOM; }
  public boolean isProject() { return m_type == Type.PROJECT; }

  public boolean equals(Object o)
  {
    return (o instanceof Repository) && m_id != null && m_id.equals(((Repository)o).m_id);
  }

  public int hashCode()
  {
    return m_id == null ? 0 : m_id.hashCode();
  }

  public String toString()
  {
    return m_name;
  }
}
