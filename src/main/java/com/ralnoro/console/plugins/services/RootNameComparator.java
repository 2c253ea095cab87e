/*
 * Orders Root objects by name, comparing the names with a collator from the collator factory
 * rather than by plain string order; arguments that are not Roots fail the cast.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Comparator;

/**
 * A <code>Comparator</code> implementation.
 * Sorts by the result of {@link com.ralnoro.metadata.remote.Root#getName()}.
 */
final class RootNameComparator implements Comparator {
	private final Comparator _comparator = SASCollatorFactory.createCollator();

	@Override
	public int compare(Object object1, Object object2) {
		int compareResult = 0;
		try {
			Root root1 =(Root)object1;
			Root root2 =(Root)object2;
			compareResult = _comparator.compare(root1.getName(), root2.getName());
		}
		catch (RemoteException e) {
			Workspace.handleRemoteException( e );
		}

		// When a name lookup fails remotely, the workspace handler is told and the pair counts as
		// equal, so a sort can go on.
		return compareResult;
	}
}
