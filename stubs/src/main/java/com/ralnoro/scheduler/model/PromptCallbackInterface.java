// Stand-in for the vendor's PromptCallbackInterface: how the scheduling services ask the UI for input.
package com.ralnoro.scheduler.model;

public interface PromptCallbackInterface
{
    void showResults(String title, SchedulerResultSet results);
    int warningMessageOKCancel(String message, String title);
    int promptMessage(String prompt, String title, Object[] options);
    String[] promptLogin(String title, String initUser, String initPassword);
}
