// Stand-in for the LSF job flow API: a template job that starts a job on another system.
package com.platform.LSFJobFlow.api;

public class JFTemplateJob extends JFJob
{
    public JFTemplateJob(String name) { super(name); }
}
