/*
 * Keeps per-user scheduler settings as string properties in a workspace file whose location comes
 * from the product and version texts of the resource bundle. Boolean settings are written as
 * "True"/"False" and read back by a case-insensitive comparison with "True", so any other stored
 * text reads as false; each getter supplies its own default for a missing key. Named flow and job
 * filters are kept as a colon-separated name list under FlowFilters or JobFilters, with each
 * definition under the key "<list key>_<name>". writeFilter, updateFilter and removeFilter keep
 * list and definitions in step and call saveExisting themselves, while the plain setters do not.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.filter.model.FilterUtil;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowColumnSelectorModel;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.workspace.WorkspaceFile;

import java.util.ArrayList;
import java.util.List;

public class UserOptions extends WorkspaceFile {

    /**
     * Supplies both the config directory and version used to locate the settings file and the
     * localized names of the all and none filter rules.
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(
            UserOptions.class);
    private static final String AutoReschedule = "UserSetting_AutoReschedule";
    private static final String LogfilePrefixed = "UserSetting_LogfilePrefixed";
    private static final String ImportActive = "UserSetting_ImportActivated";
    private static final String ShowWarnings = "UserSetting_ShowWarnings";
    private static final String ErrorDeleteFromScheduler = "UserSetting_ErrorDeleteFromScheduler";
    private static final String ShowFlowWarnings = "UserSetting_ShowFlowWarnings";
    private static final String OutputDir = "UserSetting_FlowOutputDirectory";
    private static final String CheckFilename = "UserSetting_CheckFilenameForInvalidCharacters";
    private static final String InvalidFilenameOnlyWarn = "UserSetting_CheckFilenameOnlyWarnOnInvalid";
    private static final String TimezoneOrientation = "AppServerResourceTimezoneForInputTime";
    /**
     * The only two values the timezone setting is written with; getTimezoneOrientation maps any
     * stored text other than "client" to "server".
     */
    private static final String Tzclient = "client";
    private static final String Tzserver = "server";
    private static final String AppServerResource = "UserSetting_AppServerResource";
    private static final String PortableTimeEvent = "UserSetting_PortableTimeEvent";
    private static final String MaxHistoryFlows = "UserSetting_OSScheduler_MaxHistory";
    private static final String MaxHistoryForFlow = "UserSetting_OSScheduler_MaxHistoryForFlow";
    private static final String MaxPredecessorsPerJob = "UserSetting_MaxPredecessorsPerJob";
    private static final String DefaultStandardOutfile = "UserSetting_DefaultStandardOutfile";
    private static final String DefaultStandardErrfile = "UserSetting_DefaultStandardErrfile";
    private static final String LastSchedulingServer = "UserSetting_LastSchedulingServer";
    private static final String LastBatchServer = "UserSetting_LastBatchServer";
    private static final String LastDeploymentDirectory = "UserSetting_LastDeploymentDirectory";
    private static final String LastSourceDirectory = "UserSetting_LastSourceDirectory";
    private static final String LastFlowFolderLocation = "UserSetting_LastFlowFolderLocation";
    private static final String LastFolderLocation = "UserSetting_LastFolderLocation";
    private static final String ValidateCmdLineActive = "UserSetting_ValidateCmdlineActivated";
    private static final String DefaultFlowFilterRule = "UserSetting_DefaultFlowFilter";
    private static final String DefaultJobFilterRule = "UserSetting_DefaultJobFilter";
    /**
     * Localized texts that act both as reserved filter names and as the stored values of the
     * default flow and job filter settings, so the stored value is this localized text itself.
     */
    private static final String ALLRULE = m_bundle
            .getString("UserOptions.Filter.All.txt");
    private static final String NONERULE = m_bundle
            .getString("UserOptions.Filter.None.txt");
    /**
     * Flow and job aliases share the same text, so one reserved name selects the all (or none)
     * rule for both flows and jobs.
     */
    private static final String m_anyFlowName = ALLRULE;
    private static final String m_noFlowsName = NONERULE;
    private static final String m_anyJobName = ALLRULE;
    private static final String m_noJobsName = NONERULE;
    /**
     * Each of these keys holds a colon-separated list of filter names and is also the prefix of
     * every definition key built by buildKey; getFilters builds job rules only for JobFilters and
     * flow rules for any other key.
     */
    public static final String FlowFilters = "RootNode";
    public static final String JobFilters = "FlowNode";

    // parent manager, may be null
    private ScheduleManager m_mgr = null;
    
    public UserOptions() {
        String product = m_bundle.getString("AboutScheduler.ConfigDir.txt");
        String version = m_bundle.getString("AboutScheduler.Version.txt");
        // A version with no '_' or starting with '_' (index 0) is kept whole; "A_B" becomes "A".
        int i = version.indexOf('_');
        // Strip everything from the first '_' on from the version
        if(i>0)
            version = version.substring(0, i);
        // The file name is fixed, so only the product and version texts vary the path that
        // FilterUtil.getFilePath builds before openExisting loads it.
        String myfile = "app.schmgr"; 
        String filePath = FilterUtil.getFilePath(product, version, myfile);
        openExisting(filePath);
    }
    
    /**
     * Until this is called, isAppServerResource has no manager to fall back on and defaults to
     * false, and setAppServerResource forwards nothing.
     */
    public void setManager(ScheduleManager mgr) {
        m_mgr = mgr;
    }

    /**
     * A missing key reads as false; "TRUE" or "true" reads as true, and any other text, such as
     * "yes", reads as false.
     */
    public boolean isAutoRescheduleFlow() {
        String flag = getPropertyString(AutoReschedule, "False");
        return (flag.compareToIgnoreCase("True") == 0);
    }

    public void setAutoRescheduleFlow(boolean value) {
        if (value)
            setPropertyString(AutoReschedule, "True");
        else
            setPropertyString(AutoReschedule, "False");
    }

    /**
     * Unlike most flags, this one reads as true when the key is missing.
     */
    public boolean isLogfilePrefixedWithFlowname() {
        String flag = getPropertyString(LogfilePrefixed, "True");
        return (flag.compareToIgnoreCase("True") == 0);
    }

    public void setLogfilePrefixedWithFlowname(boolean value) {
        if (value)
            setPropertyString(LogfilePrefixed, "True");
        else
            setPropertyString(LogfilePrefixed, "False");
    }

    public boolean isImportActivated() {
        String ImportActivated = getPropertyString(ImportActive, "False");
        return (ImportActivated.compareToIgnoreCase("True") == 0);
    }

    public void setImportActivated(boolean value) {
        if (value)
            setPropertyString(ImportActive, "True");
        else
            setPropertyString(ImportActive, "False");
    }

    public boolean isValidateCmdlineActivated() {
        String ValidateActivated = getPropertyString(ValidateCmdLineActive, "False");
        return (ValidateActivated.compareToIgnoreCase("True") == 0);
    }

    public void setValidateCmdlineActivated(boolean value) {
        if (value)
            setPropertyString(ValidateCmdLineActive, "True");
        else
            setPropertyString(ValidateCmdLineActive, "False");
    }
    
    /**
     * Defaults to true when unset; showFlowWarnings follows the same rule.
     */
    public boolean showWarnings() {
        String flag = getPropertyString(ShowWarnings, "True");
        return (flag.compareToIgnoreCase("True") == 0);
    }

    public void setShowWarnings(boolean value) {
        if (value)
            setPropertyString(ShowWarnings, "True");
        else
            setPropertyString(ShowWarnings, "False");
    }
    
    public boolean errorOnDeletionFromScheduler() {
        String flag = getPropertyString(ErrorDeleteFromScheduler, "False");
        return (flag.compareToIgnoreCase("True") == 0);
    }

    public void setErrorOnDeletionFromScheduler(boolean value) {
        if (value)
            setPropertyString(ErrorDeleteFromScheduler, "True");
        else
            setPropertyString(ErrorDeleteFromScheduler, "False");
    }
    
    public boolean showFlowWarnings() {
        String flag = getPropertyString(ShowFlowWarnings, "True");
        return (flag.compareToIgnoreCase("True") == 0);
    }

    public void setShowFlowWarnings(boolean value) {
        if (value)
            setPropertyString(ShowFlowWarnings, "True");
        else
            setPropertyString(ShowFlowWarnings, "False");
    }
    
    /**
     * Returns 50 when the key is missing; the setter stores any int as given.
     */
    public int getMaximumPredecessorsPerJob() {
        return getPropertyInt(MaxPredecessorsPerJob, 50);
    }
    
    public void setMaximumPredecessorsPerJob(int num) {
        setPropertyInt(MaxPredecessorsPerJob, num);
    }
    
    public String getFlowDefinitionDirectory() {
        return getPropertyString(OutputDir, "");
    }
    
    /**
     * A null directory is stored as an empty string, which the getter's "" default also yields for
     * a missing key.
     */
    public void setFlowDefinitionDirectory(String outdir) {
        if (outdir == null)
            outdir = "";
        setPropertyString(OutputDir, outdir);
    }
    
    /**
     * Both filename-check flags default to true when unset.
     */
    public boolean sourceFilenameCheckCharacters() {
        String flag = getPropertyString(CheckFilename, "True");
        return (flag.compareToIgnoreCase("True") == 0);        
    }
    
    public void setSourceFilenameCheckCharacters(boolean value) {
        if (value)
            setPropertyString(CheckFilename, "True");
        else
            setPropertyString(CheckFilename, "False");
    }
    
    public boolean sourceFilenameCheckWarning() {
        String flag = getPropertyString(InvalidFilenameOnlyWarn, "True");
        return (flag.compareToIgnoreCase("True") == 0);        
    }
    
    public void setSourceFilenameCheckWarning(boolean value) {
        if (value)
            setPropertyString(InvalidFilenameOnlyWarn, "True");
        else
            setPropertyString(InvalidFilenameOnlyWarn, "False");
    }
    
    public void setTimezoneOrientationToClient(boolean client) {
        if (client)
            setPropertyString(TimezoneOrientation, Tzclient);
        else
            setPropertyString(TimezoneOrientation, Tzserver);        
    }
    
    /**
     * A missing key counts as client; a stored "SERVER" or any other text counts as server.
     */
    public boolean isTimezoneOrientationToClient() {
        String value = getPropertyString(TimezoneOrientation, Tzclient);
        return (value.compareToIgnoreCase(Tzclient) == 0);
    }

    /**
     * Normalizes the stored text to one of the two constants: "CLIENT" returns "client", and "xyz"
     * returns "server".
     */
    public String getTimezoneOrientation() {
        String value = getPropertyString(TimezoneOrientation, Tzclient);
        if (value.compareToIgnoreCase(Tzclient) == 0)
            return Tzclient;
        else
            return Tzserver;
    }
    
    /**
     * A stored value wins; only when the key is missing does the default come from the manager, or
     * false when no manager is set.
     */
    public boolean isAppServerResource() {
        return getPropertyBoolean(AppServerResource, (m_mgr != null) ? m_mgr.isAppServerResource() : false);
    }
    
    /**
     * Writes the setting and forwards it to the manager so both report the same value.
     */
    public void setAppServerResource(boolean flag) {
        setPropertyBoolean(AppServerResource, flag);
        if (m_mgr != null)
            m_mgr.setAppServerResource(flag);
    }
    
    public boolean usePortableTimeEvent() {
        return getPropertyBoolean(PortableTimeEvent, false);
    }
    
    public void setPortableTimeEvent(boolean flag) {
        setPropertyBoolean(PortableTimeEvent, flag);
    }
    
    /**
     * Returns 9999 for the overall history limit and, in getMaxHistoryForFlow, 25 per flow when
     * unset.
     */
    public int getMaxFlowHistory() {
        return getPropertyInt(MaxHistoryFlows, 9999);
    }
    
    public void setMaxFlowHistory(int num) {
        setPropertyInt(MaxHistoryFlows, num);
    }
    
    public int getMaxHistoryForFlow() {
        return getPropertyInt(MaxHistoryForFlow, 25);
    }
    
    public void setMaxHistoryForFlow(int num) {
        setPropertyInt(MaxHistoryForFlow, num);
    }
    
    /**
     * An empty stored value turns into null, so callers see null both when the key is missing and
     * when "" was saved; the server, directory and folder getters below follow the same rule.
     */
    public String getDefaultStandardOutfile() {
        String filename = getPropertyString(DefaultStandardOutfile, "");
        if (filename != null && (filename.length() > 0))
            return filename;
        return null;
    }
    
    /**
     * Stores the name as given; saving "" later reads back as null from the getter.
     */
    public void setDefaultStandardOutfile(String filename) {
        setPropertyString(DefaultStandardOutfile, filename);
    }
    
    public String getDefaultStandardErrfile() {
        String filename = getPropertyString(DefaultStandardErrfile, "");
        if (filename != null && (filename.length() > 0))
            return filename;
        return null;
    }
    
    public void setDefaultStandardErrfile(String filename) {
        setPropertyString(DefaultStandardErrfile, filename);
    }
    
    public String getLastSchedulingServer() {
        String schedulingserver = getPropertyString(LastSchedulingServer, "");
        if (schedulingserver != null && (schedulingserver.length() > 0))
            return schedulingserver;
        return null;
    }
    
    public void setLastSchedulingServer(String schedulingserver) {
        setPropertyString(LastSchedulingServer, schedulingserver);
    }

    public String getLastBatchServer() {
        String batchserver = getPropertyString(LastBatchServer, "");
        if (batchserver != null && (batchserver.length() > 0))
            return batchserver;
        return null;
    }
    
    public void setLastBatchServer(String batchserver) {
        setPropertyString(LastBatchServer, batchserver);
    }
    
    public String getLastDeploymentDirectory() {
        String directory = getPropertyString(LastDeploymentDirectory, "");
        if (directory != null && (directory.length() > 0))
            return directory;
        return null;
    }
    
    public void setLastDeploymentDirectory(String directory) {
        setPropertyString(LastDeploymentDirectory, directory);
    }
    
    public String getLastSourceDirectory() {
        String directory = getPropertyString(LastSourceDirectory, "");
        if (directory != null && (directory.length() > 0))
            return directory;
        return null;
    }
    
    public void setLastSourceDirectory(String directory) {
        setPropertyString(LastSourceDirectory, directory);
    }
    
    /**
     * The default comes from ScheduleManager.getDefaultFolder() instead of ""; an empty default
     * still reads back as null.
     */
    public String getLastFlowFolderLocation() {
        String folder = getPropertyString(LastFlowFolderLocation, ScheduleManager.getDefaultFolder());
        if (folder != null && (folder.length() > 0))
            return folder;
        return null;
    }
    
    public void setLastFlowFolderLocation(String folder) {
        setPropertyString(LastFlowFolderLocation, folder);
    }
    
    public String getLastFolderLocation() {
        String folder = getPropertyString(LastFolderLocation, "");
        if (folder != null && (folder.length() > 0))
            return folder;
        return null;
    }
    
    public void setLastFolderLocation(String folder) {
        setPropertyString(LastFolderLocation, folder);
    }
    
    
    /**
     * With a missing key the stored value defaults to the none text, so an unset setting yields
     * the none rule.
     */
    public FilterSelector getDefaultFlowsRule() {
        String value = getPropertyString(DefaultFlowFilterRule, NONERULE);
        if (value.compareToIgnoreCase(NONERULE) == 0)
            return getNoFlowsRule();
        // default to all on any value other than "none"
        return getAllFlowsRule();
    }
    
    /**
     * Only an exact case-insensitive match with the all text returns true; a stored unrecognized
     * value makes this return false while getDefaultFlowsRule returns the all rule.
     */
    public boolean isDefaultFlowsAll() {
        String value = getPropertyString(DefaultFlowFilterRule, NONERULE);
        if (value.compareToIgnoreCase(ALLRULE) == 0) 
            return true;
        else
            return false;
    }
    
    /**
     * Stores the localized all or none text, which getDefaultFlowsRule and isDefaultFlowsAll
     * compare against.
     */
    public void setDefaultFlowsRule(boolean all) {
        if (all)
            setPropertyString(DefaultFlowFilterRule, ALLRULE);
        else
            setPropertyString(DefaultFlowFilterRule, NONERULE);
    }
    
    /**
     * The fallback is the reverse of flows: a missing key means all, and any stored value other
     * than the all text gives the none rule, in agreement with isDefaultJobsAll.
     */
    public FilterSelector getDefaultJobsRule() {
        String value = getPropertyString(DefaultJobFilterRule, ALLRULE);
        if (value.compareToIgnoreCase(ALLRULE) == 0) 
            return getAllJobsRule();
        else
            return getNoJobsRule();
    }
    
    public boolean isDefaultJobsAll() {
        String value = getPropertyString(DefaultJobFilterRule, ALLRULE);
        if (value.compareToIgnoreCase(ALLRULE) == 0) 
            return true;
        else
            return false;
    }
    
    public void setDefaultJobsRule(boolean all) {
        if (all)
            setPropertyString(DefaultJobFilterRule, ALLRULE);
        else
            setPropertyString(DefaultJobFilterRule, NONERULE);
    }
    
    /**
     * Retrieve all saved flow filters, preceded by the all and none rules
     * @return list of FilterSelectors
     */
    public List<FilterSelector> getFlowFilters() {
        return getFilters(FlowFilters);
    }

    /**
     * Reserved names are matched case-sensitively here, unlike the default-rule settings;
     * filterName must be non-null, and an unknown name still returns a selector built from empty
     * content rather than null.
     */
    public FilterSelector getFlowFilter(String filterName) {
        if (filterName.compareTo(m_anyFlowName) == 0) {
            return getAllFlowsRule();
        } else if (filterName.compareTo(m_noFlowsName) == 0) {
            return getNoFlowsRule();
        } else {
            return getFilter(FlowFilters, filterName);
        }
    }

    /**
     * Retrieve all saved job filters, preceded by the all and none rules
     * @return list of FilterSelectors
     */
    public List<FilterSelector> getJobFilters() {
        return getFilters(JobFilters);
    }

    public FilterSelector getJobFilter(String filterName) {
        if (filterName.compareTo(m_anyJobName) == 0) {
            return getAllJobsRule();
        } else if (filterName.compareTo(m_noJobsName) == 0) {
            return getNoJobsRule();
        } else { 
            return getFilter(JobFilters, filterName);
        }
    }
    
    /**
     * Reads the definition under "<propName>_<filterName>", defaulting to "" for a name never
     * saved, and always returns a new selector.
     */
    private FilterSelector getFilter(String propName, String filterName) {
        String content = getPropertyString(buildKey(propName, filterName), "");
        FilterSelector filter = new FilterSelector(filterName);
        filter.initFromDefinition(content, true);
        return filter;
    }
    
    private List<FilterSelector> getFilters(String propName) {
        // Every list starts with fresh all and none rules; the capacity of 2 is only an initial
        // size.
        ArrayList<FilterSelector> filters = new ArrayList<FilterSelector>(2);
        FilterSelector filterAll = propName.compareTo(JobFilters) == 0 ? getAllJobsRule() : getAllFlowsRule();
        filters.add(filterAll);
        FilterSelector filterNone = propName.compareTo(JobFilters) == 0 ? getNoJobsRule() : getNoFlowsRule();
        filters.add(filterNone);
        String filterNames = getPropertyString(propName, "");
        
        String name = "";
        int start = 0;
        // Splits on ':' and skips empty segments: "a::b:" yields a at start 0, an empty piece at
        // 2, b at 3, then substring(5) is empty and ends the loop with start -1, giving filters a
        // and b.
        while(start != -1) {
            int index = filterNames.indexOf(':', start);
            if(index==-1) {
                name = filterNames.substring(start);
                start = -1;
            } else {
                name = filterNames.substring(start, index);
                start = index+1;
            }
            if (name.length() > 0) {
                // A name repeated in the list produces a repeated selector, each built from the
                // same definition key.
                String content = getPropertyString(buildKey(propName, name), "");
                FilterSelector filter = new FilterSelector(name);
                filter.initFromDefinition(content, true);
                filters.add(filter);
            }
        }
        return filters;
    }

    /**
     * ("RootNode", "daily") becomes "RootNode_daily".
     */
    private String buildKey(String prefix, String name) {
        return prefix + "_" + name;
    }

    
    /**
     * Reverses buildKey by dropping the prefix and its '_' separator: ("RootNode",
     * "RootNode_daily") becomes "daily".
     */
    private String parsePropName(String prefix, String key) {
        return key.substring(prefix.length()+1);
    }

    /**
     * Store a changed FilterSelector definition under the given root type
     * @param filter - FilterSelector to save
     * @param propName - root type, FlowFilters or JobFilters
     * @return false for an unknown root type or a changed all/none rule
     */
    public boolean updateFilter(FilterSelector filter, String propName) {
        if (propName.compareTo(FlowFilters) != 0 && propName.compareTo(JobFilters) != 0)
            return false;
        
        String newcontent = filter.generateDefinition();
        String filterName = filter.toString();
        String filterKey = buildKey(propName, filterName);        
        String oldcontent = getPropertyString(filterKey, "");
        
        // Writes and saves only when the definition changed; an unchanged all or none rule still
        // returns true, while a changed one returns false before anything is written.
        if (oldcontent.compareTo(newcontent) != 0) {
            if (filterName.compareTo(ALLRULE) == 0 || filterName.compareTo(NONERULE) == 0)
                return false;            
            // Only the definition key is written; the name is not added to the list, so a filter
            // not yet listed will not appear in getFilters.
            setPropertyString(filterKey, newcontent);
            saveExisting();
        }
        return true;
    }

    /**
     * Store a FilterSelector under the given root type and add its name to the list
     * @param filter - FilterSelector to save
     * @param propName - root type, FlowFilters or JobFilters
     */
    public boolean writeFilter(FilterSelector filter, String propName) {
        if (propName.compareTo(FlowFilters) != 0 && propName.compareTo(JobFilters) != 0)
            return false;
        if (filter.toString().compareTo(ALLRULE) == 0 || filter.toString().compareTo(NONERULE) == 0)
            return false;            
        
        String content = filter.generateDefinition();
        String filterName = filter.toString();
        String filterKey = buildKey(propName, filterName);
        // The definition is always overwritten, even when the name is already listed.
        setPropertyString(filterKey, content);
        String mainProp = getPropertyString(propName, "");
        // The name is appended with a ':' separator only when the list does not hold it yet. An
        // empty list takes the bare name.
        if (mainProp.length() > 0) {
            // Wrapping both sides in ':' makes the match whole-name: with list "ab:c", adding "b"
            // finds no ":b:" in ":ab:c:" and gives "ab:c:b".
            if ((":" + mainProp + ":").indexOf(":" + filterName + ":") == -1) {
                mainProp = mainProp + ":" + filterName;
                setPropertyString(propName, mainProp);
            }
        } else {
            setPropertyString(propName, filterName);            
        }
        // One saveExisting covers both the definition and the list update.
        saveExisting();
        return true;
    }

    /**
     * Remove a FilterSelector and its name from the given root type
     * @param filter - FilterSelector to remove
     * @param propName - root type, FlowFilters or JobFilters
     */
    public boolean removeFilter(FilterSelector filter, String propName) {
        if (propName.compareTo(FlowFilters) != 0 && propName.compareTo(JobFilters) != 0)
            return false;

        // A null filter is accepted as a no-op once the root type is valid, and nothing is saved.
        if (filter == null)
            return true;

        // The definition key is removed even when the name is missing from the list, and
        // saveExisting still runs.
        String filterKey = buildKey(propName, filter.toString());
        removeProperty(filterKey);

        String filterName = parsePropName(propName, filterKey);
        String mainProp = getPropertyString(propName, "");
        // The leading ':' added for whole-name matching shifts indices by one, so start is the
        // name's own index in mainProp.
        int start = (":" + mainProp + ":").indexOf(":" + filterName + ":");
        if (start != -1) {
            int end = mainProp.indexOf(':', start);
            // Removing the last name cuts the list before its separator: "a:b" minus "b" gives
            // start 2, no later ':', and "a"; removing the only name gives "".
            if (end == -1) {
                mainProp = start > 0 ? mainProp.substring(0, start-1) : "";
            } else {
                String temp = mainProp.substring(0, start);
                temp = temp + mainProp.substring(end);
                mainProp = temp;
            }

            // Removing the first name leaves the following separator at the front: "a:b" minus "a"
            // joins "" with ":b", and this step turns ":b" into "b".
            if (mainProp.length() > 0 && mainProp.charAt(0) == ':') {
                mainProp = mainProp.substring(1);
            }
            setPropertyString(propName, mainProp);
        }
        saveExisting();
        
        return true;
    }
    
    /**
     * Each call builds a new selector holding one rule on column key 0 of the flow column model;
     * the all and none rules differ only in the second argument, 1 versus 0.
     */
    public static FilterSelector getNoFlowsRule() {
        FilterRule noFlows = new FilterRule(FlowColumnSelectorModel.getColumnNameForKey(0), 
                0, "");
        return new FilterSelector(m_noFlowsName, noFlows);
    }
    
    public static FilterSelector getAllFlowsRule() {
        FilterRule anyFlow = new FilterRule(FlowColumnSelectorModel.getColumnNameForKey(0), 
                1, "");
        return new FilterSelector(m_anyFlowName, anyFlow);
    }
    
    /**
     * Same construction as the flow rules but on column key 0 of the job column model.
     */
    public static FilterSelector getNoJobsRule() {
        FilterRule noJobs = new FilterRule(JobColumnSelectorModel.getColumnNameForKey(0), 
                0, "");
        return new FilterSelector(m_noJobsName, noJobs);
    }
    
    public static FilterSelector getAllJobsRule() {
        FilterRule anyJob = new FilterRule(JobColumnSelectorModel.getColumnNameForKey(0), 
                1, "");
        return new FilterSelector(m_anyJobName, anyJob);
    }
}
