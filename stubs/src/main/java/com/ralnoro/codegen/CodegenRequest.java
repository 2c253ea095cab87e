// Stand-in for the vendor's code generator: the code of a job is the stored text of its source code object (SourceCode association).
package com.ralnoro.codegen;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.workspace.WsAppServer;

import java.util.List;

public class CodegenRequest
{
  /** The application server context the code is generated for. */
  public String m_serverID;

  protected Job m_job;
  protected StringBuffer m_source = new StringBuffer();
  protected String m_errorMessage;

  /**
   * @param mode how the vendor generates (not read here)
   * @param includeHeader whether a comment naming the job comes first
   */
  public CodegenRequest(Job job, WsAppServer appServer, int mode, boolean includeHeader)
  {
    m_job = job;
    if (includeHeader)
    {
      m_source.append("/* Job: ").append(name()).append(" */\n");
    }
  }

  private String name()
  {
    try
    {
      return m_job.getName();
    }
    catch (Exception e)
    {
      return "";
    }
  }

  /** Appends the job's stored source code; without any, getErrorMessage says so. */
  public void doCodegen()
  {
    try
    {
      List code = m_job.getAssociation("SourceCode");
      boolean found = false;
      for (int i = 0; code != null && i < code.size(); i++)
      {
        if (code.get(i) instanceof Text)
        {
          m_source.append(((Text)code.get(i)).getStoredText()).append('\n');
          found = true;
        }
      }
      if (!found)
      {
        m_errorMessage = "The job " + name() + " has no source code.";
      }
    }
    catch (Exception e)
    {
      m_errorMessage = e.getMessage();
    }
  }

  public String getErrorMessage()
  {
    return m_errorMessage;
  }

  public StringBuffer getSource()
  {
    return m_source;
  }
}
