// Stand-in for the vendor's deployment comparator: orders consumers by name, ignoring case.
package com.ralnoro.services.deployment;

import java.util.Comparator;

public class ConsumerComparator implements Comparator<Object> {

    public int compare(final Object o1, final Object o2) {
        final String n1 = o1 instanceof Consumer ? ((Consumer) o1).getName() : String.valueOf(o1);
        final String n2 = o2 instanceof Consumer ? ((Consumer) o2).getName() : String.valueOf(o2);
        return n1.compareToIgnoreCase(n2);
    }
}
