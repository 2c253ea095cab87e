/*
 * Searches one group on its own thread. run checks the group and, when the search allows it, its
 * Feature members against a type and a name pattern, and adds each match to a vector that
 * getFoundObjects returns. That vector is only complete once run has returned, so callers read it
 * after the thread has finished. Any exception is printed and ends the search, leaving whatever
 * was already collected.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;

import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

public class GroupSearchThread extends Thread{

	private Group group = null;
	private Vector found = new Vector();
	private Pattern searchString = null;
	private ObjectTypeEnum objectType = null;
	/**
	 * When set, only groups that MetadataUtility reports as broken are kept, and features are
	 * skipped entirely.
	 */
	private boolean brokenOnly = false;

	public GroupSearchThread(Group _group, Pattern _searchString, ObjectTypeEnum _objectType, boolean _brokenOnly){
		group = _group;
		searchString = _searchString;
		objectType = _objectType;
		brokenOnly = _brokenOnly;
	}

	public void run(){
		try{
			searchGroup(group, found, searchString, objectType);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return java.util.Vector
	 */
	public Vector getFoundObjects(){
		return found;
	}

	/**
	 * 
	 * Searches the group and its features for the search pattern, adds all matches to foundObjects
	 * @param currentGroup
	 * @param foundObjects
	 * @param searchString
	 * @param searchType
	 * @throws Exception
	 */
	public void searchGroup(Group currentGroup, Vector foundObjects, Pattern searchString,ObjectTypeEnum searchType)
	throws Exception{
		// A group matches when its description maps to the requested type, or no type was given,
		// and the whole name fits the pattern, since matches() is used rather than find(). For
		// example, "Sales.*" accepts "SalesTotal" but not "TotalSales".
		if (( ObjectTypeEnum.valueOf(currentGroup.getDesc()) == searchType || searchType == null)
				&& searchString.matcher( currentGroup.getName() ).matches())
		{
			if ( brokenOnly )
			{
				if ( MetadataUtility.isBroken( currentGroup ) )
					foundObjects.add(currentGroup);
			}
			else
				foundObjects.add(currentGroup);
		}

		// Features are searched only in a non-broken search whose type is null or one of these
		// eight feature-level types. A broken-only search therefore never returns features.
		if ( !brokenOnly && (searchType == null || ( searchType == ObjectTypeEnum.CHARACTER_COLUMN || searchType == ObjectTypeEnum.DATA_ITEM ||
				searchType == ObjectTypeEnum.FILTER || searchType == ObjectTypeEnum.HIERARCHY || searchType == ObjectTypeEnum.JOIN ||
				searchType == ObjectTypeEnum.MEASURE || searchType == ObjectTypeEnum.NUMERIC_COLUMN || searchType == ObjectTypeEnum.SECTION))){
			List members = currentGroup.getMembers();
			for (int i=0;i<members.size();i++){
				// Members that are not Feature instances are ignored.
				if (members.get(i) instanceof Feature)
					searchFeature((Feature)members.get(i), foundObjects, searchString, searchType);
			}
		}
	}

	/**
	 * 
	 * Checks the feature against the search string and puts a match into foundObjects
	 * @param currentFeature
	 * @param foundObjects
	 * @param searchString
	 * @param searchType
	 * @throws Exception
	 */
	public void searchFeature(Feature currentFeature, Vector foundObjects, Pattern searchString,ObjectTypeEnum searchType)
	throws Exception{
		// Uses the same type and whole-name test as for groups, but has no broken filter.
		if ((ObjectTypeEnum.valueOf(currentFeature.getDesc()) == searchType || searchType == null)
				&& searchString.matcher(currentFeature.getName()).matches()){
			foundObjects.add(currentFeature);
		}
	}
}
