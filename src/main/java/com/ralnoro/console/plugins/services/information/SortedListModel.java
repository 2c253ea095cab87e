/*
 * Keeps the elements of a Swing list in natural sort order by holding them in its own ArrayList,
 * not in the inherited DefaultListModel storage. Inserting methods add the element and then
 * re-sort the whole list, so a caller's index never fixes where an element ends up. Listeners hear
 * of insertions as a contents change across the full range and of removals as a one-index
 * interval. Elements must be mutually Comparable for the sort to succeed.
 */
package com.ralnoro.console.plugins.services.information;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class SortedListModel extends DefaultListModel implements ListModel, Serializable
{
    private static final long	serialVersionUID	= 6090141126153585900L;
    /**
     * All reads and writes below go to this list rather than to the inherited storage; the initial
     * capacity of 5 only sizes the ArrayList.
     */
    private final List _data = new ArrayList( 5 );


    /*******************************************************************
     * Methods that implement ListModel
     *******************************************************************/


    @Override
    public int getSize() {
        return ( _data.size() );
    }


    @Override
    public Object getElementAt(final int index) {
        return ( _data.get( index ) );
    }


    /*****************************************************************
     * Methods that implement DefaultListModel
     *******************************************************************/

    @Override
    public void add(final int index, final Object element) {
        _data.add( index, element );
        // Sorting right away moves the element to its ordered place, e.g. adding "b" at index 0 of
        // ["a","c"] gives ["a","b","c"].
        sortdata();
    }


    @Override
    public void addElement(final Object obj) {
        _data.add( obj );
        sortdata();
        // The full range is reported because the sort can shift any index; the end index is at
        // least 0 since an element was just added.
        fireContentsChanged( this, 0, _data.size() - 1 );
    }


    @Override
    public int capacity() {
        // Reports the element count as the capacity.
        return ( _data.size() );
    }


    @Override
    public void clear() {
        if ( !_data.isEmpty() ) {
            // The old last index is saved before clearing because the removal event must describe
            // the interval that existed; the empty check avoids an end index of -1.
            final int index1 = _data.size() - 1;
            _data.clear();
            fireIntervalRemoved( this, 0, index1 );
        }
    }


    @Override
    public boolean contains(final Object elem) {
        return ( _data.contains( elem ) );
    }


    @Override
    public void copyInto(final Object anArray[]) {
        // Copies from the array into the model, appending each array element, and then sorts once
        // for the whole batch.
        for ( int i = 0; i < anArray.length; i++ ) {
            _data.add( anArray[i] );
        }
        sortdata();
        fireContentsChanged( this, 0, _data.size() - 1 );
    }


    @Override
    public Object elementAt(final int index) {
        return ( _data.get( index ) );
    }


    @Override
    public Enumeration elements() {
        // The Vector copy gives a snapshot, so later model changes do not alter this enumeration.
        return ( new Vector( _data ).elements() );
    }


    @Override
    public void ensureCapacity(final int minCapacity) {
    }


    @Override
    public Object firstElement() {
        // On an empty model ArrayList.get(0) throws IndexOutOfBoundsException.
        return ( _data.get( 0 ) );
    }


    @Override
    public Object get(final int index) {
        return ( _data.get( index ) );
    }


    @Override
    public int indexOf(final Object elem) {
        return ( _data.indexOf( elem ) );
    }


    @Override
    public int indexOf(final Object elem, final int index) {
        return ( _data.indexOf( elem ) );
    }


    @Override
    public void insertElementAt(final Object obj, final int index) {
        _data.add( index, obj );
        sortdata();
        fireContentsChanged( this, 0, _data.size() - 1 );
    }


    @Override
    public boolean isEmpty() {
        return ( _data.isEmpty() );
    }


    @Override
    public Object lastElement() {
        return ( _data.get( _data.size() - 1 ) );
    }


    @Override
    public Object remove(final int index) {
        Object removedObject = null;
        // An index at or past the size returns null and fires nothing; a negative index still
        // throws from ArrayList.
        if ( index < _data.size() ) {
            removedObject = _data.remove( index );
            fireIntervalRemoved( this, index, index );
        }
        return ( removedObject );
    }


    @Override
    public void removeAllElements() {
        clear();
    }


    @Override
    public boolean removeElement(final Object obj) {
        // The index is read before removal because the position no longer exists afterwards; it is
        // the first equal element, the same one List.remove(Object) drops.
        final int index = _data.indexOf( obj );
        final boolean result = _data.remove( obj );
        if ( result ) {
            fireIntervalRemoved( this, index, index );
        }
        return ( result );
    }


    @Override
    public void removeElementAt(final int index) {
        // Without a bounds check here, an out-of-range index throws before any event fires.
        _data.remove( index );
        fireIntervalRemoved( this, index, index );
    }


    @Override
    public void removeRange(final int fromIndex, final int toIndex) {
    }


    @Override
    public Object set(final int index, final Object element) {
        // Going through remove(int) fires the removal event, then the sort places the new element,
        // e.g. set(0,"z") on ["a","b"] yields ["b","z"] and returns "a".
        final Object object = remove( index );
        _data.add( index, element );
        sortdata();
        fireContentsChanged( this, 0, _data.size() - 1 );
        return ( object );
    }


    @Override
    public void setElementAt(final Object obj, final int index) {
        set( index, obj );
    }


    @Override
    public void setSize(final int newSize) {
    }


    @Override
    public int size() {
        return ( _data.size() );
    }


    @Override
    public Object[] toArray() {
        return ( _data.toArray() );
    }


    @Override
    public String toString() {
        return ( _data.toString() );
    }


    @Override
    public void trimToSize() {
    }

    /**
     * Sort the contents of the SortedListModel using java.util.Collections.sort().
     */
    private void sortdata() {
        // Uses natural ordering; the sort is stable, so equal elements keep their relative order.
        Collections.sort( _data );
    }
}
