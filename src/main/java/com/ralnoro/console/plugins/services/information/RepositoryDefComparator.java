/*
 * Sorts repository definitions by their names, comparing them with a string collator created once
 * for each comparator instance.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.information.RepositoryDef;

import java.util.Comparator;

/**
 * Orders repository defs by repository name.
 *
 */
final class RepositoryDefComparator implements Comparator<RepositoryDef> {
    private final SASStringComparator _comparator = SASCollatorFactory.createCollator();

	@Override
	public int compare(final RepositoryDef repositoryDef1,
			final RepositoryDef repositoryDef2) {
		// The sign of the result follows the collator's comparison of the two names, and is
		// negative when the first name sorts earlier.
		return _comparator.compare(repositoryDef1.getName(), repositoryDef2.getName());
	}
}
