// Stand-in for the vendor's wrapping label widget: a read-only text area that looks like a label.
package com.ralnoro.swing.visuals;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class LabelView extends JTextArea
{
  public LabelView()
  {
    setEditable(false);
    setOpaque(false);
    setFont(UIManager.getFont("Label.font"));
  }

  public void setVerticalAlignment(int alignment) { }
  public void setHorizontalTextPosition(int position) { }
  public void setVerticalTextPosition(int position) { }
}
