// Stand-in for the vendor's search listener: told when a search of DefaultSearchPanel starts, completes or is cancelled.
package com.ralnoro.metadata.logical.visuals.search;

import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.util.List;

public interface SearchEventListener {

    void searchStarted();

    void searchCompleted(List<PublicObjectInterface> objects);

    void searchCanceled();
}
