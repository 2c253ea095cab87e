// Stand-in for the vendor's metadata management client: checks and repairs the in-process server's repositories.
package com.ralnoro.svcs.metadata.mgmt.client;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdServerAdmin;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;

public class MetadataAnalysisService extends AbstractMetadataService
{
  /** Finds associations that name objects the server no longer holds; repair drops them. */
  public static final String TOOL_REFERENCES = "References";
  /** Finds a repository registration with no name or directory; repair fills them in. */
  public static final String TOOL_REGISTRATION = "Registration";

  protected MetadataServerService m_serverService;

  public void setServerService(MetadataServerService serverService)
  {
    m_serverService = serverService;
  }

  public List<AnalysisToolDescriptor> getAnalysisTools()
  {
    checkSession();
    List<AnalysisToolDescriptor> tools = new ArrayList<AnalysisToolDescriptor>();
    tools.add(new AnalysisToolDescriptor(TOOL_REFERENCES, "Object references",
      "Finds associations that refer to metadata objects that no longer exist. Repair removes those references."));
    tools.add(new AnalysisToolDescriptor(TOOL_REGISTRATION, "Repository registration",
      "Checks that the repository is registered with a name and a directory. Repair fills in the missing values."));
    return tools;
  }

  public AnalysisResult analyze(Repository repository, String toolId)
  {
    return report(run(repository, toolId, false));
  }

  public AnalysisResult repair(Repository repository, String toolId)
  {
    return report(run(repository, toolId, true));
  }

  /** Writes the tool's findings to the log, as errors when the tool failed. */
  protected AnalysisResult report(AnalysisResult result)
  {
    for (String line : result.getLog().split("\n"))
    {
      if (line.length() > 0)
      {
        s_logger.log(result.getStatus() == Operation.Status.SUCCESS ? Level.INFO : Level.ERROR, line);
      }
    }
    return result;
  }

  protected AnalysisResult run(Repository repository, String toolId, boolean repair)
  {
    checkSession();
    AnalysisResult result = new AnalysisResult();
    result.setName(toolId);
    result.setStartedDate(new Date());
    if (m_serverService != null && m_serverService.getServerState().getAccess() != ServerState.Access.ADMIN)
    {
      // The tools change the repositories only while the server is paused for administrators.
      result.appendLog("The server must be paused to the Administration state to run " + toolId + ".");
      result.setStatus(Operation.Status.ERROR);
      return result;
    }
    try
    {
      if (TOOL_REFERENCES.equals(toolId))
      {
        List<String> found = MdServerAdmin.findDanglingReferences(repository.getId());
        for (String line : found)
        {
          result.appendLog("Missing object: " + line);
        }
        if (repair && found.size() > 0)
        {
          int removed = MdServerAdmin.removeDanglingReferences(repository.getId());
          result.appendLog(removed + " reference(s) removed from " + repository.getName() + ".");
        }
        else
        {
          result.setRepairNeeded(found.size() > 0);
          result.appendLog(found.size() + " missing reference(s) found in " + repository.getName() + ".");
        }
      }
      else if (TOOL_REGISTRATION.equals(toolId))
      {
        Map<String, String> fix = new LinkedHashMap<String, String>();
        if (repository.getName() == null || repository.getName().length() == 0)
        {
          fix.put("Name", repository.getId());
        }
        if (repository.getPath() == null || repository.getPath().length() == 0)
        {
          fix.put("Path", repository.getId());
        }
        for (String name : fix.keySet())
        {
          result.appendLog("The repository " + repository.getId() + " has no " + name + ".");
        }
        if (repair && fix.size() > 0)
        {
          MdServerAdmin.updateRepository(repository.getId(), fix);
          result.appendLog("Registration of " + repository.getId() + " completed.");
        }
        else
        {
          result.setRepairNeeded(fix.size() > 0);
          result.appendLog(fix.isEmpty() ? "The registration of " + repository.getName() + " is complete." : "");
        }
      }
      else
      {
        throw new MetadataMgmtException("There is no analysis tool " + toolId + ".");
      }
      result.setStatus(Operation.Status.SUCCESS);
    }
    catch (MdException e)
    {
      result.appendLog(e.getMessage());
      result.setStatus(Operation.Status.ERROR);
    }
    result.setEndedDate(new Date());
    return result;
  }
}
