/*
 * Returns the first child of the element's node whose name equals the element's name, or null when
 * none matches.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.Enumeration;

public class ActionUtil
{
    public static NodeInterface getCorrespondingNode(ElementInterface element)
    {
        NodeInterface node = null;

        NodeInterface parentNode = element.getNode();
        Enumeration enumer = parentNode.children();
        while (enumer.hasMoreElements())
        {
            NodeInterface currentNode = (NodeInterface)enumer.nextElement();
            // The element's name must be non-null, since equals is called on it.
            if (element.getName().equals(currentNode.getName()))
            {
                node = currentNode;
                break;
            }
        }

        return node;
    }
}
