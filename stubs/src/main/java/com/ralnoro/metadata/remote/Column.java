// Stand-in for the vendor's metadata type Column (a table column): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Column extends Feature {
    String getSASColumnName() throws RemoteException;

    void setSASColumnName(String name) throws RemoteException;

    String getSASColumnType() throws RemoteException;

    void setSASColumnType(String type) throws RemoteException;

    int getSASColumnLength() throws RemoteException;

    void setSASColumnLength(int length) throws RemoteException;

    String getSASFormat() throws RemoteException;

    void setSASFormat(String format) throws RemoteException;

    String getSASInformat() throws RemoteException;

    void setSASInformat(String informat) throws RemoteException;

    int getIsNullable() throws RemoteException;

    void setIsNullable(int flag) throws RemoteException;

    int getIsDiscrete() throws RemoteException;

    void setIsDiscrete(int flag) throws RemoteException;

    String getSummaryRole() throws RemoteException;

    String getColumnName() throws RemoteException;

    void setColumnName(String name) throws RemoteException;

    int getColumnType() throws RemoteException;

    void setColumnType(int type) throws RemoteException;

    int getColumnLength() throws RemoteException;

    void setColumnLength(int length) throws RemoteException;

    String getSASExtendedColumnType() throws RemoteException;

    int getSASExtendedLength() throws RemoteException;
    // ---- added for 011 bilineage
    DataTable getTable() throws RemoteException, MdException;
    String getPublicType() throws RemoteException;
}
