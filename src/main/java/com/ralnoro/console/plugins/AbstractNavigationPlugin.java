package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleInterface;

/**
 * Base for plug-ins that supply tree nodes. The subclass sets the category ID and root node; both
 * stay null until set.
 */
public abstract class AbstractNavigationPlugin extends AbstractPlugin implements PluginNavigationInterface
{

    protected String m_strCategoryID;
    protected NodeInterface m_rootNode;

    /**
     * Creates a new abstract navigation plugin.
     *
     * @param console the console to which this plugin belongs
     */
    public AbstractNavigationPlugin( ConsoleInterface console )
    {
        super( console );
    }

    public abstract boolean supportsDropOperations();

    /**
     * {@inheritDoc}
     */
    public String getCategoryID()
    {
        return m_strCategoryID;
    }

    /**
     * Sets the identifier of the type of node that this plug-in provides.
     *
     * @param strCategoryID unique category identifier
     */
    protected void _setCategoryID( String strCategoryID )
    {
        m_strCategoryID = strCategoryID;
    }

    /**
     * {@inheritDoc}
     */
    public NodeInterface getRootNode()
    {
        return m_rootNode;
    }

    /**
     * {@inheritDoc}
     */
    public void setRootNode( NodeInterface rootNode )
    {
        m_rootNode = rootNode;
    }

    /**
     * {@inheritDoc}
     */
    public String getTooltip()
    {
        // There is no tooltip by default; subclasses override this to provide one.
        return null;
    }

}
