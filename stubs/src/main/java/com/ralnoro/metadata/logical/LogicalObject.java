// Stand-in for the vendor's logical objects: a metadata object of the metadata server stand-in with its logical type.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.visuals.Resources;

import java.rmi.RemoteException;

import javax.swing.Icon;

public class LogicalObject implements LogicalObjectInterface {

    protected final TypeInterface m_type;
    protected Root m_object;

    LogicalObject(TypeInterface type, Root object) {
        m_type = type;
        m_object = object;
    }

    public String getID() throws RemoteException {
        return m_object.getFQID();
    }

    public TypeInterface getTypeInterface() {
        return m_type;
    }

    public Icon getIcon() {
        return Resources.getImageIcon(m_type.getName(), 16);
    }

    public void refresh(Root object) {
        m_object = object;
    }
}
