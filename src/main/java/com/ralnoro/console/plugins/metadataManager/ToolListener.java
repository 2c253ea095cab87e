/*
 * Callbacks ToolHandler2 fires before each tool runs, after its result is stored, and when stop()
 * is called.
 */
package com.ralnoro.console.plugins.metadataManager;

import java.util.EventListener;

public interface ToolListener extends EventListener {
    void updateToolStatus(AnalysisToolModel toolModel);
    void setToolStartedInfo(AnalysisToolModel toolModel);
    void stopTools();
}
