/*
 * Stores and reads named filter definitions for the job, host and queue views in a workspace
 * properties file, and reads column-visibility entries from the same file. For each view, the
 * filter names are kept as a colon-separated list under the view's tag (FILTER_JOB, FILTER_QUEUE
 * or FILTER_HOST), and each filter's definition is stored under the key tag_name. Lookups build a
 * synthetic "all" selector and put it at the front of each list, and the write paths refuse to
 * change a filter saved under that name. Each write changes the loaded properties and then calls
 * saveExisting to persist them. The constructor opens the file, so every instance is backed by it
 * from the moment it is created.
 */
package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.plugins.GridManager.Interface.GridGUIConstants;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.filter.model.FilterUtil;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.workspace.WorkspaceFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilterOptions extends WorkspaceFile {
	   private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FilterOptions.class);

	public static final String JOBFILTER="FILTER_JOB";
	public static final String QUEUEFILTER="FILTER_QUEUE";
	public static final String HOSTFILTER="FILTER_HOST";
	private static final String DefaultHostFilterRule = "UserSetting_DefaultHostFilter";
	private static final String DefaultJobFilterRule = "UserSetting_DefaultJobFilter";
	private static final String DefaultQueueFilterRule = "UserSetting_DefaultQueueFilter";
    private static final String ALLRULE = m_bundle.getString("FilterOptions.Filter.All.txt");
	private static final String DEFAULTRULE = m_bundle.getString("FilterOptions.Filter.Default.txt");
	/**
	 * These are aliases of the localized all and default texts, and getHostFilter compares against
	 * them with case-sensitive compareTo.
	 */
	private static final String m_anyName = ALLRULE;
	private static final String m_defaultName = DEFAULTRULE;
	
	private String m_file;
	private String m_filePath;

	public FilterOptions() {
        String product = "SASManagementConsole";
        String version = m_bundle.getString("AboutGridManager.Version.txt");
        m_file = "app.gridmgr";
        super.setFileName(m_file);
		// The path is built from the product, version and file name; getColumnIndexArray reads
		// this path as raw text instead of going through the property accessors.
		m_filePath = FilterUtil.getFilePath(product, version, m_file);
		openExisting(m_filePath);
    }

	/*
	 * Function to read the preference file and get all the visible columns
	 * return array of visible columns
	 */
	public ArrayList<Integer> getColumnIndexArray(String prefix) {
		// Each raw line ending in ".visible=true" gives one index. For example,
		// "grid.col.3.visible=true" is cut at its last dot to "grid.col.3", and the text after
		// that string's last dot, "3", is parsed; negative values are dropped.
		ArrayList<Integer> indexArray = new ArrayList<Integer>();
		int columnIndex=-1;
		try{
			BufferedReader input =  new BufferedReader(new FileReader(m_filePath));
			try {
				String line = null; 
				while (( line = input.readLine()) != null){
					if(line.endsWith(".visible=true")){
//get the index of lastIndexOf "." and lastIndex of second "."
						int dotIndex = line.lastIndexOf(".");
						String s = line.substring(0, dotIndex);
						int dotIndex2 = s.lastIndexOf(".");
						//get the column index between the "."
						String indexString = s.substring(dotIndex2 + 1);
						columnIndex = Integer.valueOf(indexString).intValue();
						if(columnIndex >=0)
							indexArray.add(new Integer(columnIndex));
					}
				}    
			}
			finally {
				input.close();
			}
		}
		catch (IOException ex){
			// A read failure is printed, and the indexes gathered up to that point are still
			// returned.
			ex.printStackTrace();
		}

		return indexArray;
	}

	public FilterSelector getDefaultHostRule() {
	    // An unset setting falls back to the default text, so it takes the default branch; that
	    // branch returns getHostDefaultRule's result, which is null, so callers must handle a null
	    // selector.
	    String value = getPropertyString(DefaultHostFilterRule, DEFAULTRULE);
	    if (value.compareToIgnoreCase(DEFAULTRULE)==0)
	    	return getHostDefaultRule();
	    else
	    	return getAllSelectedRule(GridGUIConstants.HOSTVIEW);
	}

	public FilterSelector getHostDefaultRule() {
		return null;
	}
	/************
	 * setDefaultHostRule() - store whether the host rule set uses the "all" or the default rule
	 * 
	 * 
	 ***************/
	public void setDefaultHostRule(boolean all) {
	    if (all)
	        setPropertyString(DefaultHostFilterRule, ALLRULE);
	    else
	        setPropertyString(DefaultHostFilterRule, DEFAULTRULE);
	}
	
	
	/*************
	 * The get{object}Filter() - gets a request to get a filter object by it's name.
	 * It always tries to get the filter by the saved value.
	 * The exceptions are
	 *  + If you specify "ALL" then the filter will be set to pick up all objects
	 *  + If you specify "default" then it will 
	 *  return a "default" filter
	 *  
	 **************/
	public FilterSelector getHostFilter(String filterTag, String filterName) {
		// The reserved names are checked before the stored lookup, so a saved filter with either
		// name cannot be reached through this method.
		if (filterName.compareTo(m_anyName) == 0) { 
			return getAllSelectedRule(GridGUIConstants.HOSTVIEW);
		}
		else if (filterName.compareTo(m_defaultName) == 0) {
			return getDefaultHostRule();
		}
		return getFilter(filterTag, filterName);
    }
	
	private FilterSelector getFilter(String propName, String filterName) {
		
		// When no definition is stored, the content is an empty string, and a selector carrying
		// only the name is still built from it.
		String content = getPropertyString(buildKey(propName, filterName), "");
		FilterSelector filter = new FilterSelector(filterName);
		filter.initFromDefinition(content, true);
		
		return filter;
	}	
	

	public boolean isHostDefaultRule() {
	    String value = getPropertyString(DefaultHostFilterRule, DEFAULTRULE);
	    if (value.compareToIgnoreCase(DEFAULTRULE)==0)
	    	return true;
	    else
	    	return false;
	}
	
	public FilterSelector getDefaultJobRule() {
		return getAllSelectedRule(GridGUIConstants.JOBVIEW);
	}
	

	public void setDefaultJobsRule(boolean all) {
	    setPropertyString(DefaultJobFilterRule, ALLRULE);
	}
	
	public FilterSelector getDefaultQueueRule(ArrayList filterList) {
		return FilterOptions.getAllSelectedRule(GridGUIConstants.QUEUEVIEW);
	}
	public void setDefaultQueueRule(boolean all) {
	    setPropertyString(DefaultQueueFilterRule, ALLRULE);		
	}

	public List getFilters(String propName, int viewType) {
		// Position 0 always holds the all selector; for a viewType that matches no case, the
		// switch leaves it null and null is added.
		ArrayList filters = new ArrayList(2);
		
		// Make sure it has the "All" item at the front of list
		FilterSelector filterAll = null;

		switch (viewType) {
		case GridGUIConstants.JOBVIEW: //JOB
				filterAll = FilterOptions.getAllSelectedRule(GridGUIConstants.JOBVIEW);
				break;
		case GridGUIConstants.HOSTVIEW: //HOST
				filterAll = FilterOptions.getAllSelectedRule(GridGUIConstants.HOSTVIEW);
				break;
		case GridGUIConstants.QUEUEVIEW: //QUEUE
				filterAll = FilterOptions.getAllSelectedRule(GridGUIConstants.QUEUEVIEW);
				break;				
		}
		filters.add(filterAll);
		
		// Now, go on and read the list of other filters here
		
		String filterNames=getPropertyString(propName, "");
		
		int start=0;
		
		// For "work:night", the first pass finds ':' at 4 and takes "work" with start set to 5;
		// the next search returns -1, so "night" is taken and start becomes -1, which ends the
		// loop. Empty segments, including the one from an unset property, are skipped.
		while (start!=-1) {
			int index = filterNames.indexOf(':', start);
			String name = "";
			if (index==-1) {
				name=filterNames.substring(start);
				start=-1;
			} else {
				name=filterNames.substring(start, index);
				start=index+1;
			}
			if (name.length()>0) {
				String content = getPropertyString(buildKey(propName, name), "");
				FilterSelector filter = new FilterSelector(name);			
				filter.initFromDefinition(content, true);				
				filters.add(filter);
			}
			
		}
		
		return filters;
	}
	/**
	 * For example, FILTER_HOST and "busy" give "FILTER_HOST_busy".
	 */
	private String buildKey(String prefix, String name) {
		return prefix+"_"+name;
	}
	
	private String parsePropName(String prefix, String key) {
		// This reverses buildKey by dropping the prefix and the one-character separator.
		return key.substring(prefix.length()+1);
	}

	/**
	 * Only the three view tags are accepted. The definition is saved only when it differs from the
	 * stored one, and unchanged content returns true without a save. Unlike writeFilter, this
	 * method does not add the name to the view's list.
	 */
	public boolean updateFilter(FilterSelector filter, String propName) {
		if (propName.compareTo(HOSTFILTER)==0 ||
				propName.compareTo(JOBFILTER)==0 ||
				propName.compareTo(QUEUEFILTER)==0) {
			String newcontent = filter.generateDefinition();
			String filterName = filter.toString();
			String filterKey = buildKey(propName, filterName);
			String oldcontent = getPropertyString(filterKey, "");			
			if (oldcontent.compareTo(newcontent) != 0) {
				// A changed all filter returns false; an unchanged one reaches the true return
				// above.
				if (filterName.compareTo(ALLRULE) == 0) {
					//$$ cannot change (default) ALL filter
					return false;
				}
				setPropertyString(filterKey, newcontent);
				saveExisting();				
			}
			return true;
		}
        return false;
	}
	
	public boolean writeFilter(FilterSelector filter, String propName) {
		if (propName.compareTo(HOSTFILTER)==0 ||
				propName.compareTo(JOBFILTER)==0 ||
				propName.compareTo(QUEUEFILTER)==0) {
			// The all filter is rejected before anything is written, so neither its key nor the
			// name list changes.
			if (filter.toString().compareTo(ALLRULE) == 0) {
				//$$ cannot change (default) ALL filter
				return false;
			}
			String content = filter.generateDefinition();
			String filterName = filter.toString();
			String filterKey = buildKey(propName, filterName);
			setPropertyString(filterKey, content);			
			String mainProp = getPropertyString(propName, "");
			
			if (mainProp.length()>0) {
				// Padding both strings with colons matches whole names only: with the list
				// "xab:c", ":ab:" is not found in ":xab:c:", so "ab" is appended.
				if ((":"+mainProp+":").indexOf(":"+filterName+":")==-1) {					
					mainProp = mainProp+":"+filterName;
					setPropertyString(propName, mainProp);
				}
			}
			else {
				setPropertyString(propName, filterName);
			}
			saveExisting();

			return true;
        }
		return false;
	}
	public boolean removeFilter(FilterSelector filter, String propName) {
		if (propName.compareTo(HOSTFILTER)==0 ||
				propName.compareTo(JOBFILTER)==0 ||
				propName.compareTo(QUEUEFILTER)==0) {
			// A null filter counts as removed, without touching the file.
			if (filter==null)
				return true;
			String filterKey = buildKey(propName, filter.toString());
			removeProperty(filterKey);
			String filterName = parsePropName(propName, filterKey);
			String mainProp = getPropertyString(propName, "");
			
			// The padding adds one leading character, so the index found in the padded string
			// equals the name's start in mainProp. Removing "c" from "a:b:c" finds 4, sees no
			// later ':', and keeps "a:b". Removing "a" finds 0 and then ':' at 1, which gives
			// ":b:c"; the leading colon is trimmed to "b:c".
			int start=(":"+mainProp+":").indexOf(":"+filterName+":");
			if (start!=-1) {
				int end = mainProp.indexOf(':', start);
				if (end==-1) {				
					mainProp = start > 0 ? mainProp.substring(0, start-1) : ""; // take away last ":"
				}
				else {
					mainProp = mainProp.substring(0, start)+mainProp.substring(end);
				}
				if (mainProp.length()>0)
					if (mainProp.charAt(0)==':')
						mainProp = mainProp.substring(1);
				setPropertyString(propName, mainProp);				
			}
			// The save runs even when the name was not in the list, so the removed definition key
			// is still persisted.
			saveExisting();
			return true;
		}
        return false;
	}	

    // returns "ALL" SelectedRule for different view type
    // the "all selected" catches all the objects
	public static FilterSelector getAllSelectedRule(int viewType){
        // Each known view gets a one-rule selector named with the all text and keyed on that
        // view's localized field name; an unknown viewType gives a selector with a null rule.
        FilterRule r = null;
	    switch (viewType) {
	    case GridGUIConstants.JOBVIEW: // JOB
	    	r = new FilterRule(m_bundle.getString("FilterOption.GetJobName.txt"), 1, "");	    		
	        break;
	    case GridGUIConstants.HOSTVIEW: // HOST
	    	r = new FilterRule(m_bundle.getString("FilterOption.GetHostName.txt"), 1, "");
	        break;
	    case GridGUIConstants.QUEUEVIEW: // QUEUE
	    	r = new FilterRule(m_bundle.getString("FilterOption.GetQueueName.txt"), 1, "");
	        break;
	    }
	    return new FilterSelector(m_anyName,r);
  	}
}
