/*
 * Dialog that shows a log file read-only in a scrolling text area with a monospaced font, plus an
 * OK button that disposes it. The file is read each time doDataExchange is called to update the
 * view, and focus then moves to OK. Read errors are ignored, so a missing or unreadable file
 * leaves the text area as it was.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JScrollPane;

public class ToolsLogPanel extends WAStandardDialog
{
  private static final long serialVersionUID = 9200000001L;
  private static WAdminResource bundle = new WAdminResource(ToolsLogPanel.class);
  private static final String NEW_LINE = "\n";
  private String _title;
  private File _logFile;
  private WATextArea _textArea;
  private JScrollPane _scrollPane;
  private JButton _okButton;

  public ToolsLogPanel(String title, File logFile, ToolsWizard wizard)
  {
    super(wizard, true);

    _title = title;
    _logFile = logFile;

    initialize();
    layoutWidgets();
  }

  protected void initialize()
  {
    this.setTitle(_title);
    this.setResizable(true);
    _okButton = new JButton();
    Util.configureMnemonicForButton(_okButton, bundle.getString("Common.OK.txt"));
    _okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });

    _textArea = new WATextArea();
    _textArea.setEditable(false);
    _textArea.setAutoSelect(false);
    _textArea.setMargin(new Insets(5, 5, 5, 5));
    _textArea.setBehavior(0);
    Font fnt = _textArea.getFont();
    // Courier keeps log columns aligned; the style and size of the area's default font are kept.
    fnt = new Font("Courier", fnt.getStyle(), fnt.getSize());
    _textArea.setFont(fnt);

    _scrollPane = new JScrollPane(_textArea);
    _scrollPane.setPreferredSize(new Dimension(500, 350));
  }

  protected void layoutWidgets()
  {
    WAPanel panel = new WAPanel();

    panel.setLayout(new GridBagLayout());
    // The scroll pane spans two columns and takes all extra space; the button row has weighty 0,
    // so resizing only grows the log view.
    panel.add(_scrollPane, new GridBagConstraints
        ( 0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            LayoutConstants.EMPTY_INSETS, 0, 0));
    panel.add(_okButton, new GridBagConstraints
        (0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(10, 0, 5, 0), 0, 0));

    this.setMainPanel(panel);
  }

  /**
   * A save call (true) does nothing, since the dialog edits no model; both directions return true.
   */
  public boolean doDataExchange(boolean bSaveToModel)
  {
    if (!bSaveToModel)
    {
      // We're updating the view, so update the widgets
      readLogFile();
      
      // Default focus to the OK button
      _okButton.requestFocus();
    }

    return true;
  }

  private void readLogFile()
  {
    // Any IOException, including a file that does not exist, is swallowed by the empty catch
    // below.
    try
    {
      BufferedReader br = new BufferedReader(new FileReader(_logFile));
      StringBuffer sb = new StringBuffer();
      String in;

      try
      {
        // readLine strips line terminators, so each line gets a single "\n" back; a file with CRLF
        // endings shows with LF, and the last line always ends with a newline.
        while ((in = br.readLine()) != null)
        {
          sb.append(in);
          sb.append(NEW_LINE);
        }
      }
      finally
      {
        // Closing in an inner finally releases the reader even when a read fails partway.
        br.close();
      }

      // An empty file leaves the text unchanged; moving the caret to 0 keeps the view scrolled to
      // the top instead of the end.
      if (sb.length() > 0)
      {
        _textArea.setText(sb.toString());
        _textArea.setCaretPosition(0);
      }
    }
    // Do nothing
    catch (IOException ioe)
    {
    }
  }
}
