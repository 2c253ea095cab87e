// Stand-in for the vendor's metadata management client: one analysis/repair tool the server offers.
package com.ralnoro.svcs.metadata.mgmt.client;

public class AnalysisToolDescriptor
{
  protected String m_id;
  protected String m_name;
  protected String m_description;

  public AnalysisToolDescriptor(String id, String name, String description)
  {
    m_id = id;
    m_name = name;
    m_description = description;
  }

  public String getId() { return m_id; }
  public String getName() { return m_name; }
  public String getDescription() { return m_description; }
}
