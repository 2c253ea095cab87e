// Stand-in for the vendor's layout constants: shared insets for GridBag layouts.
package com.ralnoro.swing.visuals.util;

import java.awt.Insets;

public interface LayoutConstants
{
  Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
}
