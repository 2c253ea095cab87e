package com.ralnoro.console.plugins.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Action;

/**
 * Serves as the same as an Actions object, but this object is intended to function 
 * as an editor list where the actions are accessible and changeable.
 */
public class ActionList implements List<Action>
{

    // ********************************************************************************
    // Private Data Members
    // ********************************************************************************

    private List<Action> _list;
    private Action _defaultAction;

    // ********************************************************************************
    // Construction
    // ********************************************************************************

    /**
     * Default constructor
     */
    public ActionList()
    {
        this(10);
    }

    /**
     * Constructor
     * @param typicalSize the typical size of the list.
     */
    public ActionList(int typicalSize)
    {
        // A negative size is clamped to 0 because ArrayList rejects a negative capacity; for
        // example -5 becomes an empty list with capacity 0.
        int size = typicalSize > -1 ? typicalSize : 0;
        _list = new ArrayList<Action>(size);
    }

    // ********************************************************************************
    // Public Convenience Methods
    // ********************************************************************************

    /**
     * (De-)Sets the default action for this list of actions
     *
     * @param defaultAction  the action to be set as the default action
     */
    public final void setDefaultAction(Action defaultAction)
    {
        _defaultAction = defaultAction;
    }

    /**
     * Gets the default action
     *
     * @return the default action, or null if one has not been set.
     */
    public final Action getDefaultAction()
    {
        return _defaultAction;
    }

    /**
     * Mulitpurpose method.  Serves to check if removed action was the default action.
     * If equal, the default action is cleared.
     *
     * @param removedAction  Action removed from this list
     */
    private void clearDefaultAction(Action removedAction)
    {
        // A null removed action never clears the default. A null default is never matched, because
        // equals returns false for null.
        if ( (removedAction != null) && (removedAction.equals(_defaultAction)) )
        {
            _defaultAction = null;
        }
    }


    // ********************************************************************************
    // Public Interface of List
    // ********************************************************************************

    /**
     * Simply returns the list size
     * @return the list size
     */
    public final int size() { return _list.size(); }

    /**
     * Simply returns if list is empty
     * @return true if the list is empty
     */
    public final boolean isEmpty() { return _list.isEmpty(); }

    /**
     * Simply returns if list contains object
     * @param object to checked
     * @return true if the list contains the object
     */
    public final boolean contains(Object object) { return _list.contains(object); }

    /**
     * Simply returns the iterator for this list
     * @return the iterator for this list
     */
    public final Iterator<Action> iterator() { return _list.iterator();}

    /**
     * Simply returns this list objects as a Object[] objects.
     * @return Object[] objects stored in this list
     */
    public final Object[] toArray() { return _list.toArray(); }

    /**
     * Simply returns this list objects T[] objects.
     * @return T[] objects stored in this list
     */
    public final Object[] toArray(Object[] array) { return _list.toArray(array); }

    /**
     * Adds the specified action if the action instanceof Action
     * @param action  Action object
     * @return true if adding the action succeeded
     * @throws IllegalArgumentException if the param object is not an Action instance
     */
    public final boolean add(Action action)
    {
        boolean wasAdded = false;

        try
        {
            // A ClassCastException from the backing list is rethrown as IllegalArgumentException,
            // as the javadoc states.
            wasAdded = _list.add(action);
        }
        catch (ClassCastException cce)
        {
            throw new IllegalArgumentException();
        }

        return wasAdded;
    }

    /**
     * Removes the select action from the list
     * @param object to be removed
     * @return true if the remove succeeds
     */
    public final boolean remove(Object object)
    {
        boolean wasRemoved = _list.remove(object);

        if (wasRemoved)
        {
            // The default is cleared only after an actual removal, so removing an absent object
            // leaves it set.
            clearDefaultAction( (Action)object );
        }

        return wasRemoved;
    }


    public final boolean containsAll(Collection collection) { return _list.containsAll(collection); }

    public final boolean addAll(Collection collection) { return _list.addAll(collection); }

    public final boolean addAll(int index, Collection collection)
    {
        boolean wasUpdated = false;

        try
        {
            // An empty collection leaves the list unchanged and returns false, and the index is
            // never checked.
            int numObjs = collection.size();
            Action[] actions = new Action[numObjs];
            actions = (Action[]) collection.toArray(actions);
            if ( (actions != null) && (actions.length>0) )
            {
                wasUpdated = _list.addAll(index, collection);
            }
        }
        catch (ClassCastException cce)
        {
            throw new IllegalArgumentException();
        }

        return wasUpdated;
    }

    public final boolean removeAll(Collection collection)
    {
        // The default is cleared whenever anything is removed, even if the default action itself
        // is still in the list.
        boolean wasUpdated = _list.removeAll(collection);

        if ( wasUpdated )
        {
            setDefaultAction(null);
        }

        return wasUpdated;
    }

    public final boolean retainAll(Collection collection)
    {
        boolean wasUpdated = _list.retainAll(collection);

        // Unlike removeAll, the default is cleared here only when it is no longer in the list.
        if ( wasUpdated && (_defaultAction != null) && !_list.contains(_defaultAction))
        {
            setDefaultAction(null);
        }

        return wasUpdated;
    }

    public final void clear()
    {
        _list.clear();
        setDefaultAction(null);
    }

    /**
     * Equality and hash code come from the elements alone, so the default action plays no part.
     */
    public final boolean equals(Object object) { return _list.equals(object); }

    public final int hashCode() { return _list.hashCode(); }

    public final Action get(int index) { return _list.get(index); }

    public final Action set(int index, Action element)
    {
        Action action = null;

        try
        {
            // The current element is read first so the replaced action is known. An invalid index
            // throws here, before the list changes.
            Action replacedAction = _list.get(index);
            action = _list.set(index, element);

            // If the replaced action was the default, the default is cleared, even when the new
            // element is equal to it.
            clearDefaultAction(replacedAction);
        }
        catch (ClassCastException cce)
        {
            throw new IllegalArgumentException();
        }

        return action;
    }

    public final void add(int index, Action element)
    {
        try
        {
            _list.add(index, element);
        }
        catch (ClassCastException cce)
        {
            throw new IllegalArgumentException();
        }
    }

    public final Action remove(int index)
    {
        Action removedAction = _list.remove(index);
        clearDefaultAction(removedAction);

        return removedAction;
    }

    public final int indexOf(Object object) { return _list.indexOf(object); }

    public final int lastIndexOf(Object object) { return _list.lastIndexOf(object); }

    /**
     * Changes made through iterators or sub-lists go straight to the backing list, so they never
     * clear the default action.
     */
    public final ListIterator<Action> listIterator() { return _list.listIterator(); }

    public final ListIterator<Action> listIterator(int index) { return _list.listIterator(index); }

    public final List<Action> subList(int fromIndex, int toIndex) { return _list.subList(fromIndex, toIndex); }

}
