// Stand-in for the vendor's property-dialog contract of a logical object factory: a factory that builds its own property dialog.
package com.ralnoro.metadata.logical;

import com.ralnoro.workspace.WAPropertyDialog;

import java.awt.Frame;

public interface LogicalObjectPropertyDialogInterface {

    WAPropertyDialog getPropertyDialog(Frame owner, String title, boolean modal, LogicalObjectInterface object);
}
