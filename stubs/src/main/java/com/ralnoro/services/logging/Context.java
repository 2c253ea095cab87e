// Stand-in for the vendor's logging context: a named logger with a priority, a chained flag and the ids of its outputs.
package com.ralnoro.services.logging;

import com.ralnoro.services.deployment.ConsumedResourceInterface;

import java.util.ArrayList;
import java.util.List;

public class Context implements ConsumedResourceInterface {

    private String _name = "";
    /** a new context starts at the first priority, as the console's context panel does */
    private String _priority = "DEBUG";
    private String _chained = "true";
    private final List<String> _outputs = new ArrayList<String>();

    public Context() {
    }

    public Context(final String name) {
        setName(name);
    }

    public String getName() {
        return _name;
    }

    public void setName(final String name) {
        _name = name == null ? "" : name;
    }

    public String getPriority() {
        return _priority;
    }

    public void setPriority(final String priority) {
        _priority = priority == null ? "" : priority;
    }

    public String getChained() {
        return _chained;
    }

    public void setChained(final String chained) {
        _chained = chained;
    }

    /** @return the modifiable list of output ids. */
    public List<String> getOutputs() {
        return _outputs;
    }

    public void addOutput(final String outputID) {
        if (outputID != null && !_outputs.contains(outputID)) {
            _outputs.add(outputID);
        }
    }

    public String getID() {
        return "Context:" + _name;
    }

    public String getResourceType() {
        return "Context";
    }

    public String getResourceValue() {
        return _name;
    }

    public String getLocalizedResourceType() {
        return "Logging context";
    }

    public String getLocalizedResourceTypeAndValue() {
        return "logging context " + _name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
