// Stand-in for the vendor's process-flow diagram component: a node with a title, content text, icon and a node type.
package com.ralnoro.graphics.components.pfd;

import javax.swing.Icon;

public abstract class PFDCompositeNode extends PFDAbstractNode
{
    private static final long serialVersionUID = 1L;

    private String m_contentText;
    private String m_styleContext;
    private transient Icon m_icon;

    public void setContentText(String s) { m_contentText = s; }
    public String getContentText() { return m_contentText; }
    public void setNodeStyleContext(String s) { m_styleContext = s; }
    public void setNodeIcon(Icon icon) { m_icon = icon; }
    public Icon getNodeIcon() { return m_icon; }
}
