package com.ralnoro.console.plugins;

import java.util.EventObject;
import java.util.List;

/**
 * A change in a plug-in's nodes. Types: 0 removed, 1 inserted, 2 changed, 3 structure changed,
 * 4 select (open) the node.
 */
public class PluginChangeEvent extends EventObject
{
    private static final long serialVersionUID = 9200000001L;

    protected int m_eventType;
    protected NodeInterface m_parentNode;
    protected List m_pairList;

    /**
     * @param source the plug-in
     * @param eventType the change
     * @param parentNode the parent of the changed nodes
     * @param pairList IntObjPair entries: index and child
     */
    public PluginChangeEvent( Object source, int eventType, NodeInterface parentNode, List pairList )
    {
        super( source );
        m_eventType = eventType;
        m_parentNode = parentNode;
        m_pairList = pairList;
    }

    public int getEventType()
    {
        return m_eventType;
    }

    public NodeInterface getParentNode()
    {
        return m_parentNode;
    }

    public List getPairList()
    {
        return m_pairList;
    }
}
