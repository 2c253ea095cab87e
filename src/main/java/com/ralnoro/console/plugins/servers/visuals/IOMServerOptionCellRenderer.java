/*
 * Renders server option values in a list and replaces known option strings with localized text.
 * getListCellRendererComponent lets DefaultListCellRenderer set colors and text, then overwrites
 * the text of String values through getDisplayName, which is public and static so other code can
 * translate the same values without a renderer.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.workspace.WAdminResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class IOMServerOptionCellRenderer extends DefaultListCellRenderer
{
  public IOMServerOptionCellRenderer()
  {
    super();
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus)
  {
    // DefaultListCellRenderer returns itself, so the setText below changes the returned component;
    // values that are not Strings keep the text the superclass set.
    Component comp = super.getListCellRendererComponent(list, value, index, isSelected,
        cellHasFocus);

    if(value instanceof String)
    {
      setText(getDisplayName(((String) value).toString()));
    }

    return comp;
  }

  public static String getDisplayName(String value)
  {
    // Matching ignores case, and a value that matches no key comes back unchanged: "debug" gives
    // the Level.Debug text, while "verbose" stays "verbose". value must not be null, since
    // equalsIgnoreCase is called on it.
    String strDisplayName = value;

    if(value.equalsIgnoreCase("true"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.True.txt"); //$NON-NLS-1$

    }
    else if(value.equalsIgnoreCase("false"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.False.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("NULL"))
    {
      // "NULL" maps to the shared Common.Off key, while "OFF" further down maps to this renderer's
      // own Level.Off key.
      strDisplayName = m_bundle.getString("Common.Off.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("ALL"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.All.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("TRACE"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.Trace.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("DEBUG"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.Debug.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("INFO"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.Info.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("WARN"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.Warn.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("ERROR"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.Error.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("FATAL"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.Fatal.txt"); //$NON-NLS-1$
    }
    else if(value.equalsIgnoreCase("OFF"))
    {
      strDisplayName = m_bundle.getString("IOMServerOptionCellRenderer.Level.Off.txt"); //$NON-NLS-1$
    }

    return strDisplayName;
  }

  static WAdminResource m_bundle = new WAdminResource(IOMServerOptionCellRenderer.class);

  static final private long serialVersionUID = 7032270452522191770L;
}
