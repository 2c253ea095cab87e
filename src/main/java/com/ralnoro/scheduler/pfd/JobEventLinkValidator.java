package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Implements a link validation.
 * Prevents the creation of a link that; a. directly or b. indirectly; leads back to the originating port's node.
 */
public class JobEventLinkValidator implements PFDLinkValidator, Serializable
{
    private final static long serialVersionUID = 1L;

    /* Optimization to avoid recomputing the same thing all over again. */
    private Boolean m_rc = null;
    private PFDPort m_from = null;
    private PFDPort m_to = null;

    public JobEventLinkValidator() {
        super();
    }

    /**
     * Determine if a linkage may immediately and/or transitively cause problems downstream.
     *
     * @return true if downstream connectivity is just fine, false if proposed input violates
     * this condition
     */
    public boolean validateLink(PFDLink link, PFDPort from, PFDPort to) {
         if (m_rc != null && m_from.equals(from) && m_to.equals(to)) {
            return m_rc.booleanValue();
        }

         // The cache is cleared before the walk, so a call that ends early leaves no stale result.
         m_rc = null;
         m_from = from;
         m_to = to;
        
         /* Used to explore and cache non-linearly.
          * Maps visited PFDNodes and their list of descendants.  */
         HashMap<PFDAbstractNode,List<PFDAbstractNode>> processedNodes =
            new HashMap<PFDAbstractNode,List<PFDAbstractNode>>();

        /* The node we are attempting to create an event from. */
        PFDAbstractNode fromNode = link.getFromNode();

        /* The node we are attempting to create an event to. */
        PFDAbstractNode toNode = to.getParentNode();

        /* A link from a node straight back to itself is a direct loop. */
        if (toNode != null && toNode.equals(fromNode)) {
            m_rc = Boolean.FALSE;
            return false;
        }

        /* The list of possible outputs from the given node.  */
        List joblinks = (toNode != null ? toNode.getOutputLinks() : new Vector<PFDLink>());

        /* Traverse all the possible links emanating from toNode. */
        for (int i = 0; i < joblinks.size(); i++) {
            /* Get the next link descending from the toNode's outputs. */
            PFDLink jlink = (PFDLink)joblinks.get(i);

            /* Get the destination node from the current output jlink. */
            PFDAbstractNode currentNode = jlink.getToNode();

            try {
                /* Get the complete list of all nodes the current node goes to. */
                List<PFDAbstractNode> successorObjects =
                        processNode(currentNode, new ArrayList<PFDAbstractNode>(), processedNodes);

                /* Be sure the list of all downstream paths emanating from the current node
                 * does not include the originating node we would be pointing to.
                 */
                if (successorObjects.contains(fromNode)) {
                     // fromNode can be reached from the target, so adding this link would close a
                     // cycle.
                     m_rc = Boolean.FALSE;
                    /* We'd be creating an invalid loop back in the flow! */
                    return false;
                }
            } catch (InvalidParameterException ex) {
                /* Our lineage is looping back on itself! */
                 m_rc = Boolean.FALSE;
                return false;
            }
        }

        // Reached when the target has no output links, including when it has no parent node.
        m_rc = Boolean.TRUE;
        return true;
    }

    private List<PFDAbstractNode> processNode(final PFDAbstractNode tnode,
                                              List<PFDAbstractNode> successorObjects,
                                              HashMap<PFDAbstractNode,List<PFDAbstractNode>> processedNodes)
    throws InvalidParameterException
    {
        // Each node's list of descendants is worked out once per validateLink call and reused when
        // a branch rejoins.
        if (processedNodes.containsKey(tnode)) {
            if (processedNodes.get(tnode) == null) {
                /* Still being expanded further up this path, so the flow loops back here. */
                throw new InvalidParameterException();
            }
            return processedNodes.get(tnode);
        }

        List<PFDAbstractNode> successorTemp = new ArrayList<PFDAbstractNode>(successorObjects);

        // The result holds the node itself first, then its descendants, e.g. A→B→C gives [A, B,
        // C]. Branches that meet again add repeats: A→B, A→C, B→D, C→D gives [A, B, D, C, D].
        successorObjects.add(tnode);
        if (successorTemp.contains(tnode)) {
            /* Circular loop detected. This will explode our internal traversal. */
            throw new InvalidParameterException();
        }

        /* Marks this node as in progress until its descendants are known. */
        processedNodes.put(tnode, null);

        /* The list of possible outputs from the given node.  */
        List joblinks = tnode.getOutputLinks();

        /* Traverse all the possible links emanating from tnode. */
        for (int i = 0; i < joblinks.size(); i++) {
            /* Get the descending job link from the node's outputs. */
            PFDLink jlink = (PFDLink)joblinks.get(i);

            /* Get the downstream node from the output jlink. */
            PFDAbstractNode currentNode = jlink.getToNode();

            /* If there is one, process all the possible downstream
             * destinations below it.
             */
            if (currentNode != null) {
                // Each recursive call starts with a new list, so a subtree's result never includes
                // its ancestors.
                successorObjects.addAll(processNode(currentNode, new ArrayList<PFDAbstractNode>(), processedNodes));
            }
        }

        // The list is cached only after all children are done, so one node's descendants are never
        // cached half-built.
        processedNodes.put(tnode, successorObjects);

        return successorObjects;
    }

    public String getInvalidLinkMessage(PFDLink link, 
                                        PFDAbstractNode fromNode, PFDPort fromPort,
                                        PFDAbstractNode toNode, PFDPort toPort) {
        return null;
    }
}
