// Stand-in for the vendor's repository group: a named group of repository definitions.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.List;

public class RepositoryGroup {

    private String _name;
    private String _description = "";
    private final List<String> _groupNames = new ArrayList<String>();

    public RepositoryGroup(final String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setName(final String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(final String description) {
        _description = description;
    }

    /** @return the names of the member repository definitions (a copy). */
    public List<String> getGroupNames() {
        return new ArrayList<String>(_groupNames);
    }

    public void addRepository(final String name) {
        if (!_groupNames.contains(name)) {
            _groupNames.add(name);
        }
    }

    public void removeRepository(final String name) {
        _groupNames.remove(name);
    }

    public String getLocalizedResourceTypeAndValue() {
        return "repository group " + _name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
