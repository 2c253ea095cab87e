/*
 * Completion view for a metadata Tree, with a localized group prompt and the services help
 * product. Both hooks are empty, so it adds no summary details and resolves nothing to an owning
 * store.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

final class GroupCompletionView extends AbstractCompletionView {
	
	private static final long serialVersionUID = 3258411729305483314L;

	GroupCompletionView(com.ralnoro.metadata.remote.Tree tree) throws IllegalArgumentException {
		super (tree, RB.getStringResource("GroupCompletionView.prompt.txt"));
		setHelpProduct(HelpKeys.get("p.services.help"));
	}

	protected void appendSummaryDetails(StringBuilder stringBuilder) 
	throws MdException, RemoteException {
	}
	@Override
	protected void resolveObjectToOwningStore(Root rootObject) throws MdException, RemoteException {
	}	  
}
