// Stand-in for the vendor's logging service configuration: contexts and outputs, kept as XML; tells listeners of added and removed ones.
package com.ralnoro.services.logging;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ConsumedResourceInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class LoggingServiceInitObject extends AbstractServiceComponentConfig {

    public static final String ROOT = "LoggingService";

    private final List<Context> _contexts = new ArrayList<Context>();
    private final List<Output> _outputs = new ArrayList<Output>();
    /** rendered class to rendering class */
    private final Map<String, String> _renderers = new java.util.TreeMap<String, String>();
    private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

    public LoggingServiceInitObject(final String name) {
        super(name);
    }

    protected String getRootElementName() {
        return ROOT;
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        _support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        _support.removePropertyChangeListener(listener);
    }

    public List<Context> getContexts() {
        return _contexts;
    }

    public Context getContext(final int index) {
        return _contexts.get(index);
    }

    public Context getContext(final String name) {
        for (final Context context : _contexts) {
            if (context.getName().equals(name)) {
                return context;
            }
        }
        return null;
    }

    public void addContext(final Context context) {
        if (getContext(context.getName()) != null) {
            throw new ServiceException("A logging context is already named " + context.getName() + ".");
        }
        _contexts.add(context);
        _support.firePropertyChange("ContextAdd", null, context);
    }

    /** Removes the contexts at the indices. */
    public void removeContexts(final int[] indices) throws ServiceException {
        final int[] sorted = indices.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            final Context context = _contexts.remove(sorted[i]);
            _support.firePropertyChange("ContextRemove", context, null);
        }
    }

    /** @return the object renderers: the class of logged objects to the class that renders them (live). */
    public Map<String, String> getRenderers() {
        return _renderers;
    }

    public List<Output> getOutputs() {
        return _outputs;
    }

    public Output getOutput(final int index) {
        return _outputs.get(index);
    }

    public Output getOutput(final String id) {
        for (final Output output : _outputs) {
            if (output.getID().equals(id)) {
                return output;
            }
        }
        return null;
    }

    /** @return a new output, not yet in the configuration. */
    public Output newOutput(final String id, final String async, final String type, final String layoutPattern,
            final Map<String, String> params) {
        return new Output(id, async, type, layoutPattern, params);
    }

    public void addOutput(final Output output) {
        if (getOutput(output.getID()) != null) {
            throw new ServiceException("A logging output is already named " + output.getID() + ".");
        }
        _outputs.add(output);
        _support.firePropertyChange("OutputAdd", null, output);
    }

    /** Removes the output and its id from every context. */
    public boolean removeOutput(final Output output) {
        final boolean isRemoved = _outputs.remove(output);
        if (isRemoved) {
            for (final Context context : _contexts) {
                context.getOutputs().remove(output.getID());
            }
            _support.firePropertyChange("OutputRemove", output, null);
        }
        return isRemoved;
    }

    protected List<? extends ConsumedResourceInterface> getConsumedResources() {
        final List<ConsumedResourceInterface> list = new ArrayList<ConsumedResourceInterface>(_contexts);
        list.addAll(_outputs);
        return list;
    }

    protected ConsumedResourceInterface mergeResource(final AbstractServiceComponentConfig from,
            final ConsumedResourceInterface resource, final boolean isReplacing) {
        if (resource instanceof Output) {
            final Output output = (Output) resource;
            final Output mine = getOutput(output.getID());
            if (mine != null && !isReplacing) {
                return mine;
            }
            if (mine != null) {
                _outputs.remove(mine);
            }
            final Output copy = new Output(output.getID(), output.getAsync(), output.getType(), output.getLayoutPattern(),
                    output.getParams());
            _outputs.add(copy);
            return copy;
        }
        final Context context = (Context) resource;
        final Context mine = getContext(context.getName());
        if (mine != null && !isReplacing) {
            return mine;
        }
        if (mine != null) {
            _contexts.remove(mine);
        }
        final Context copy = new Context(context.getName());
        copy.setPriority(context.getPriority());
        copy.setChained(context.getChained());
        copy.getOutputs().addAll(context.getOutputs());
        _contexts.add(copy);
        return copy;
    }

    protected void removeResource(final ConsumedResourceInterface resource) {
        if (resource instanceof Output) {
            removeOutput(getOutput(((Output) resource).getID()));
        } else if (resource instanceof Context) {
            _contexts.remove(getContext(((Context) resource).getName()));
        }
    }

    public DocumentFragment appendDOM(final Document doc) {
        final DocumentFragment fragment = doc.createDocumentFragment();
        for (final Output output : _outputs) {
            final Element o = doc.createElement("Output");
            o.setAttribute("id", output.getID());
            o.setAttribute("type", String.valueOf(output.getType()));
            o.setAttribute("async", String.valueOf(output.getAsync()));
            if (output.getLayoutPattern() != null) {
                o.setAttribute("layout", output.getLayoutPattern());
            }
            for (final Map.Entry<String, String> param : output.getParams().entrySet()) {
                final Element p = doc.createElement("Param");
                p.setAttribute("name", param.getKey());
                p.setAttribute("value", param.getValue());
                o.appendChild(p);
            }
            fragment.appendChild(o);
        }
        for (final Map.Entry<String, String> renderer : _renderers.entrySet()) {
            final Element r = doc.createElement("Renderer");
            r.setAttribute("renderedClass", renderer.getKey());
            r.setAttribute("renderingClass", renderer.getValue());
            fragment.appendChild(r);
        }
        for (final Context context : _contexts) {
            final Element c = doc.createElement("Context");
            c.setAttribute("name", context.getName());
            c.setAttribute("priority", context.getPriority());
            c.setAttribute("chained", String.valueOf(context.getChained()));
            for (final String outputID : context.getOutputs()) {
                final Element ref = doc.createElement("OutputRef");
                ref.setAttribute("id", outputID);
                c.appendChild(ref);
            }
            fragment.appendChild(c);
        }
        return fragment;
    }
}
