// Stand-in for the vendor's smart object definition: a type of smart object, its interface and filter classes, and its creation actions by filter.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SmartDef implements Cloneable {

    private String _smartType;
    private String _interfaceClass;
    private String _filterClass = "";
    /** filter to actions */
    private final Map<String, List<ActionDef>> _actions = new LinkedHashMap<String, List<ActionDef>>();

    public SmartDef(final String smartType, final String interfaceClass) {
        _smartType = smartType;
        _interfaceClass = interfaceClass;
    }

    public String getSmartType() { return _smartType; }
    public void setSmartType(final String smartType) { _smartType = smartType; }
    public String getInterfaceClass() { return _interfaceClass; }
    public void setInterfaceClass(final String interfaceClass) { _interfaceClass = interfaceClass; }
    public String getFilterClass() { return _filterClass; }
    public void setFilterClass(final String filterClass) { _filterClass = filterClass == null ? "" : filterClass; }
    /** A definition is known by its type, so an edited copy stands for the definition it copies. */
    public String getResourceID() { return "SmartDef:" + _smartType; }

    /** @return filter to the actions of that filter (live). */
    public Map<String, List<ActionDef>> getActions() {
        return _actions;
    }

    /** A null filter asks for the actions without a filter, which FactoryAction keeps as "". */
    public List<ActionDef> getActionsForFilter(final String filter) {
        final List<ActionDef> list = _actions.get(filter == null ? "" : filter);
        return list == null ? new ArrayList<ActionDef>() : list;
    }

    public void addAction(final ActionDef action) {
        final String filter = action.getAction().getFilter();
        List<ActionDef> list = _actions.get(filter);
        if (list == null) {
            list = new ArrayList<ActionDef>();
            _actions.put(filter, list);
        }
        list.add(action);
    }

    public ActionDef addAction(final String protocol, final String type, final FactoryAction factoryAction) {
        final ActionDef action = new ActionDef();
        action.setProtocol(protocol);
        action.setType(type);
        action.setAction(factoryAction);
        addAction(action);
        return action;
    }

    public boolean removeAction(final ActionDef action) {
        final List<ActionDef> list = _actions.get(action.getAction().getFilter());
        final boolean removed = list != null && list.remove(action);
        if (list != null && list.isEmpty()) {
            _actions.remove(action.getAction().getFilter());
        }
        return removed;
    }

    /** @return true when no action of the same protocol and type is defined for the filter. */
    public boolean isUniqueAction(final ActionDef action) {
        for (final ActionDef other : getActionsForFilter(action.getAction().getFilter())) {
            if (other != action && other.getProtocol().equals(action.getProtocol()) && other.getType().equals(action.getType())) {
                return false;
            }
        }
        return true;
    }

    public static ActionDef newAction() {
        return new ActionDef();
    }

    public ActionDef newActionDef() {
        return new ActionDef();
    }

    public String getLocalizedResourceTypeAndValue() {
        return "smart object " + _smartType;
    }

    @Override
    public Object clone() {
        final SmartDef copy = new SmartDef(_smartType, _interfaceClass);
        copy.setFilterClass(_filterClass);
        for (final List<ActionDef> list : _actions.values()) {
            for (final ActionDef action : list) {
                try {
                    copy.addAction((ActionDef) action.clone());
                } catch (final CloneNotSupportedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return copy;
    }

    @Override
    public String toString() {
        return _smartType;
    }

    /** One creation action of a smart object: made by a factory action of a protocol and type. */
    public static class ActionDef implements Cloneable {
        private String _protocol = "";
        private String _type = "";
        private FactoryAction _action = new FactoryAction();
        private final String _id = UUID.randomUUID().toString();

        public FactoryAction getAction() { return _action; }
        public void setAction(final FactoryAction action) { _action = action; }
        public String getProtocol() { return _protocol; }
        public void setProtocol(final String protocol) { _protocol = protocol == null ? "" : protocol; }
        public String getType() { return _type; }
        public void setType(final String type) { _type = type == null ? "" : type; }
        public String getResourceID() { return "SmartAction:" + _id; }

        /** @return "protocol:type:action" */
        public String toSmartObjectCreationAction() {
            return _protocol + ":" + _type + ":" + _action.getAction();
        }

        public String getLocalizedResourceTypeAndValue() {
            return "smart object action " + toSmartObjectCreationAction();
        }

        /** Declares CloneNotSupportedException as Object.clone does; the console catches it. */
        @Override
        public Object clone() throws CloneNotSupportedException {
            final ActionDef copy = new ActionDef();
            copy.setProtocol(_protocol);
            copy.setType(_type);
            copy.setAction((FactoryAction) _action.clone());
            return copy;
        }
    }
}
