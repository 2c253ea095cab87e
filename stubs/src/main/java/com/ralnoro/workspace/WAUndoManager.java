// Stand-in for the vendor's undo manager: a Swing UndoManager shared by the panels of a dialog.
package com.ralnoro.workspace;

import javax.swing.undo.UndoManager;

public class WAUndoManager extends UndoManager
{
    private static final long serialVersionUID = 1L;

    public WAUndoManager()
    {
        super();
    }
}
