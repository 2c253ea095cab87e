// Stand-in for the vendor's metadata server manager: one backup directory, checked file by file.
package com.ralnoro.metadata.mgmt;

import com.ralnoro.metadata.remote.MdServerAdmin;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Checks one backup directory: validate copies the manifest into the report and counts the
 * metadata file's repositories, logging each missing or unreadable file as an error; both texts
 * stay empty until then.
 */
public class Backup
{
  protected File m_dir;
  protected String m_errorLog = "";
  protected String m_fullReport = "";

  public Backup(File dir)
  {
    m_dir = dir;
  }

  public String getPath()
  {
    return m_dir.getAbsolutePath();
  }

  /** Checks the manifest and the metadata file; the problems go to the error log, everything read to the report. */
  public void validate()
  {
    StringBuilder errors = new StringBuilder();
    StringBuilder report = new StringBuilder("Backup directory: " + m_dir.getAbsolutePath() + "\n");
    File manifest = new File(m_dir, MetadataBackupService.MANIFEST_FILE);
    File content = new File(m_dir, MetadataBackupService.CONTENT_FILE);
    if (!manifest.isFile())
    {
      errors.append("The manifest ").append(manifest).append(" is missing.\n");
    }
    else
    {
      try
      {
        report.append("\nManifest:\n").append(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
      }
      catch (IOException e)
      {
        errors.append("The manifest cannot be read: ").append(e.getMessage()).append('\n');
      }
    }
    if (!content.isFile())
    {
      errors.append("The metadata file ").append(content).append(" is missing.\n");
    }
    else
    {
      try
      {
        report.append("\nRepositories: ").append(MdServerAdmin.readRepositories(content).size())
          .append(", ").append(content.length()).append(" bytes\n");
      }
      catch (IOException e)
      {
        errors.append("The metadata file cannot be read: ").append(e.getMessage()).append('\n');
      }
    }
    m_errorLog = errors.toString();
    m_fullReport = report.toString();
  }

  public String getErrorLog()
  {
    return m_errorLog;
  }

  public String getFullReport()
  {
    return m_fullReport;
  }
}
