// Stand-in for the vendor's factory action: how a repository factory makes objects (an action type, a class, a method and a filter).
package com.ralnoro.services.information;

import com.ralnoro.services.SyntaxException;

import java.util.Objects;
import java.util.UUID;

public class FactoryAction implements Cloneable {

    private static final String[][] VALID_ACTION_TYPES = {
        { "ctor", "Constructor" },
        { "method", "Static method" },
    };

    private String _actionType = "ctor";
    private String _actionClassName = "";
    private String _actionMethodName = "";
    private String _filter = "";
    private final String _id;

    public FactoryAction() {
        _id = UUID.randomUUID().toString();
    }

    public FactoryAction(final String actionType, final String className, final String methodName, final String filter) {
        this();
        setAction(actionType, className, methodName, filter);
    }

    /**
     * @param actionType the type, or null to take it from the action
     * @param action "type::class[::method]", or null
     * @param filter the filter, or null for none
     */
    public FactoryAction(final String actionType, final String action, final String filter) {
        this();
        if (action != null) {
            setAction(action);
        }
        if (actionType != null) {
            setActionType(actionType);
        }
        setFilter(filter);
    }

    /** @return rows {type, display name} of the valid action types. */
    public static String[][] getValidActionTypes() {
        final String[][] copy = new String[VALID_ACTION_TYPES.length][];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = VALID_ACTION_TYPES[i].clone();
        }
        return copy;
    }

    public String getID() { return _id; }
    public String getResourceID() { return "FactoryAction:" + _id; }
    public String getActionType() { return _actionType; }
    public void setActionType(final String type) { _actionType = type == null ? "" : type; }
    public String getActionClassName() { return _actionClassName; }
    public void setActionClassName(final String className) { _actionClassName = className == null ? "" : className; }
    public String getActionMethodName() { return _actionMethodName; }
    public String getFilter() { return _filter; }
    public void setFilter(final String filter) { _filter = filter == null ? "" : filter; }

    /** @param isValidating true checks the filter is a class pattern. */
    public void setFilter(final String filter, final boolean isValidating) {
        if (isValidating && filter != null && filter.indexOf(' ') >= 0) {
            throw new SyntaxException("A filter holds no spaces: " + filter);
        }
        setFilter(filter);
    }

    /** @return the action as "type::class" (with "::method" for a method). */
    public String getAction() {
        final StringBuilder sb = new StringBuilder(_actionType).append("::").append(_actionClassName);
        if (_actionMethodName.length() > 0) {
            sb.append("::").append(_actionMethodName);
        }
        return sb.toString();
    }

    /** @param action "type::class[::method]" */
    public void setAction(final String action) {
        final String[] parts = action.split("::", -1);
        setAction(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "", _filter);
    }

    public void setAction(final String type, final String className, final String methodName, final String filter) {
        setActionType(type);
        setActionClassName(className);
        _actionMethodName = methodName == null ? "" : methodName;
        setFilter(filter);
    }

    /** @throws SyntaxException when the type is not valid or a class is missing. */
    public void validate() throws SyntaxException {
        boolean isValidType = false;
        for (final String[] row : VALID_ACTION_TYPES) {
            isValidType |= row[0].equals(_actionType);
        }
        if (!isValidType) {
            throw new SyntaxException("Not a valid action type: " + _actionType);
        }
        if (_actionClassName.trim().length() == 0) {
            throw new SyntaxException("An action needs a class name.");
        }
        if ("method".equals(_actionType) && _actionMethodName.trim().length() == 0) {
            throw new SyntaxException("A method action needs a method name.");
        }
    }

    public String getLocalizedResourceTypeAndValue() {
        return "factory action " + getAction();
    }

    /** Declares CloneNotSupportedException as Object.clone does; the console catches it. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new FactoryAction(_actionType, _actionClassName, _actionMethodName, _filter);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FactoryAction)) {
            return false;
        }
        final FactoryAction a = (FactoryAction) o;
        return _actionType.equals(a._actionType) && _actionClassName.equals(a._actionClassName)
                && _actionMethodName.equals(a._actionMethodName) && _filter.equals(a._filter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_actionType, _actionClassName, _actionMethodName, _filter);
    }

    @Override
    public String toString() {
        return getAction();
    }
}
