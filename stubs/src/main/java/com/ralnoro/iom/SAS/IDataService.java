// Stand-in for the vendor's IDataService: the librefs of a workspace session and JDBC access to their tables.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IDataService {

    /** Checks that the libref is assigned in the session; throws GenericError when it is not. */
    void UseLibref(String libref) throws GenericError;

    /** A database connection to the session's tables (the stand-in's way for the JDBC driver, rio.MVAConnection). */
    java.sql.Connection openJDBCConnection() throws java.sql.SQLException;
}
