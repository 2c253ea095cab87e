/*
 * Orders ServerDef objects by their names, using the collation-sensitive comparator created once
 * per instance from SASCollatorFactory.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.information.ServerDef;

import java.util.Comparator;

/**
 * Compares server definitions by name.
 */
final class ServerDefComparator implements Comparator<ServerDef> {

	/** A collation-sensitive string comparator. */
	private final SASStringComparator _comparator = SASCollatorFactory.createCollator();

	public int compare(ServerDef serverDef1, ServerDef serverDef2) {
		return _comparator.compare(serverDef1.getName(), serverDef2.getName());
	}
}
