/*
 * Names the utility types and a type setter and getter; MUTypeNodeElement stores the type and
 * formats it into the query that picks which jobs it loads.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

/**
 * utility interface for MUCategoryNodeElement and plugin
 */

public interface MUInterface {

    //utility types
    static final String DEPLOYMENT = "Deployment";
    
    /**
     * The category node passes BACKUP when it builds its backup child node.
     */
    static final String BACKUP     = "Backup";
    static final String RECOVER    = "Recover";
    static final String RESTORE    = "Restore";
    static final String IMPORT     = "Import";
    static final String EXPORT     = "Export";
    
    void setUtilityType(String utilityType);
    String getUtilityType();

}
