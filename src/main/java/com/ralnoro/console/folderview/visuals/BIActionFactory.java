package com.ralnoro.console.folderview.visuals;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the BI action interfaces that offer actions on folder view nodes and items.
 */
public class BIActionFactory {

	/** The registered action interfaces, in the order of registration. */
	private static List s_biActionInterfaces = new ArrayList();

	private BIActionFactory() {
	}

	/** Returns the registered BI action interfaces. */
	public static List getBIActionInterfaces() {
		return new ArrayList(s_biActionInterfaces);
	}

	/** Registers an action interface once. */
	public static void addBIActionInterface(BIActionInterface biai) {
		if (!s_biActionInterfaces.contains(biai)) {
			s_biActionInterfaces.add(biai);
		}
	}
}
