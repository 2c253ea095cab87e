// Stand-in for the vendor's query window helpers: centres a window on the screen.
package com.ralnoro.query.visuals;

import java.awt.Window;

public class WindowUtil
{
  private WindowUtil()
  {
  }

  public static void center(Window window)
  {
    window.setLocationRelativeTo(null);
  }
}
