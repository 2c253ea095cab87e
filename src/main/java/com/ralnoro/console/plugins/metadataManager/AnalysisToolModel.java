/*
 * Holds the state of one analysis tool run: the chosen tool descriptor, the target repository, the
 * results of the analyze and repair steps, and the action name. Every field is public and also
 * reachable through a getter and setter pair. Nothing checks the values or links them to each
 * other.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.svcs.metadata.mgmt.client.AnalysisResult;
import com.ralnoro.svcs.metadata.mgmt.client.AnalysisToolDescriptor;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

public class AnalysisToolModel {
    private static final long serialVersionUID = 1L;

    public AnalysisToolDescriptor tool = null;
    public Repository repository = null;
    public AnalysisResult analyzeResult = null;
    public AnalysisResult repairResult = null;

    /**
     * Starts as "Analyze". Only setToolAction changes it, and getAction reads it.
     */
    public String action = "Analyze";

    /**
     * Leaves the tool, the repository and both results null.
     */
    public AnalysisToolModel() {}
    public AnalysisToolModel( AnalysisToolDescriptor tool, Repository repository ) {
    	this.tool = tool;
    	this.repository = repository;
    }

    public void setTool(  AnalysisToolDescriptor tool  ) {
    	this.tool = tool;
    }

    public AnalysisToolDescriptor getTool() {
    	return tool;
    }

    public void setAnalyzeResult(  AnalysisResult analyzeResult ) {
    	this.analyzeResult = analyzeResult;
    }

    public AnalysisResult getAnalyzeResult() {
    	return analyzeResult;
    }

    public void setRepairResult(  AnalysisResult repairResult ) {
    	this.repairResult = repairResult;
    }

    public AnalysisResult getRepairResult() {
    	return repairResult;
    }

    public void setRepository(  Repository repository ) {
    	this.repository = repository;
    }

    public  Repository getRepository() {
    	return repository;
    }

    public void setToolAction( String action ) {
    	this.action = action;
    }

    public String getAction() {
    	return action;
    }

}
