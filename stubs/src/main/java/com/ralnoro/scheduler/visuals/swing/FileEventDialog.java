// Stand-in for the vendor's scheduler UI kit: edits a file event in place.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.Frame;

public class FileEventDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;

    private final FileEventInfo m_info;
    private final FileEventPanel m_panel;

    public FileEventDialog(Frame frame, String title, FileEventInfo info, PromptCallbackInterface cb)
    {
        super(frame, title, true);
        m_info = info;
        setMainPanel(m_panel = new FileEventPanel(info));
    }

    public FileEventPanel getPanel() { return m_panel; }

    protected boolean onOK() throws SchedulerException
    {
        if (!super.onOK())
            return false;
        FileEventInfo e = m_panel.getEvent();
        m_info.setFileName(e.getFileName());
        m_info.setEventType(e.getEventType());
        m_info.setValue(e.getValue());
        return true;
    }
}
