// Stand-in for the vendor's factory type: a type of object of one repository protocol and the actions that make it.
package com.ralnoro.services.information;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FactoryType {

    private final String _protocol;
    private String _type;
    /** resource id to action */
    private final Map<String, FactoryAction> _actions = new LinkedHashMap<String, FactoryAction>();

    public FactoryType(final String protocol, final String type) {
        _protocol = protocol;
        _type = type;
    }

    public String getProtocol() { return _protocol; }
    public String getType() { return _type; }
    public void setType(final String type) { _type = type; }

    public FactoryAction getFactoryActionUsingID(final String resourceID) {
        return _actions.get(resourceID);
    }

    public String getResourceID() { return "FactoryType:" + _protocol + ":" + _type; }

    public Set<FactoryAction> getFactoryActionSet() {
        return new LinkedHashSet<FactoryAction>(_actions.values());
    }

    /** @return resource id to action (live). */
    public Map<String, FactoryAction> getFactoryActions() {
        return _actions;
    }

    public void addFactoryAction(final FactoryAction action) {
        _actions.put(action.getResourceID(), action);
    }

    public boolean removeFactoryAction(final FactoryAction action) {
        return _actions.remove(action.getResourceID()) != null;
    }

    public String getLocalizedResourceTypeAndValue() {
        return "factory type " + _protocol + ":" + _type;
    }

    @Override
    public String toString() {
        return _type;
    }
}
