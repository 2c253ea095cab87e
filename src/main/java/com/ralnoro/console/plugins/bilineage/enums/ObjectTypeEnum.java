package com.ralnoro.console.plugins.bilineage.enums;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Enum for the Information Map object Type
 * 
 */
public final class ObjectTypeEnum {

	/**
	 * The label is written into metadata descriptions and matched back exactly, and
	 * case-sensitively, by valueOf, so changing a label stops older descriptions from resolving.
	 */
	private final String value;

	// A Collection of all items
	private static final Collection itemSet = new HashSet();

	private ObjectTypeEnum(String value) {
		this.value = value;
		// itemSet must stay declared above the constants: static fields initialize in source
		// order, so if it came later it would still be null here and throw.
		itemSet.add(this);
	}

	//
	// Items implemented within the class
	//
	public final static ObjectTypeEnum CHARACTER_COLUMN = new ObjectTypeEnum("Character Column");
	
	public final static ObjectTypeEnum NUMERIC_COLUMN = new ObjectTypeEnum("Numeric Column");
	
	public final static ObjectTypeEnum CUBE = new ObjectTypeEnum("Cube");
	
	public final static ObjectTypeEnum DATA_ITEM = new ObjectTypeEnum("Data Item");
	
	public final static ObjectTypeEnum FILTER = new ObjectTypeEnum("Filter");

	public final static ObjectTypeEnum HIERARCHY = new ObjectTypeEnum("Hierarchy");

	public final static ObjectTypeEnum INFORMATION_MAP = new ObjectTypeEnum("Information Map");

	public final static ObjectTypeEnum JOIN = new ObjectTypeEnum("Join");

	public final static ObjectTypeEnum MEASURE = new ObjectTypeEnum("Measure");

	public final static ObjectTypeEnum PHYSICAL_TABLE = new ObjectTypeEnum("Table");

	public final static ObjectTypeEnum REPORT = new ObjectTypeEnum("Report");

	public final static ObjectTypeEnum SECTION = new ObjectTypeEnum("Section");

	public final static ObjectTypeEnum STORED_PROCESS = new ObjectTypeEnum("Stored Process");

	public String toString() {
		return value;
	}

	/**
	 * Returns a instance of this class
	 * 
	 * @param value
	 *            the value to look up
	 * @return An instance of an ObjectTypeEnum object, or null if no item has that value
	 */
	public static ObjectTypeEnum valueOf(String value) {
		// A null or unknown value matches nothing and yields null. Labels are distinct, so the
		// unordered set scan finds at most one item.
		ObjectTypeEnum result = null;
		Iterator itemIterator = itemSet.iterator();

		while (itemIterator.hasNext()) {
			ObjectTypeEnum currentItem = (ObjectTypeEnum) itemIterator.next();

			if (currentItem.value.equals(value)) {
				result = currentItem;
				break;
			}
		}
		return result;
	}
}
