// Stand-in for the vendor's services merge policy: decides whether an installed resource replaces one of the same key.
package com.ralnoro.services;

public interface MergePolicy {

    /**
     * @return true when an installed resource replaces an existing one with the same key.
     */
    boolean isReplacing();
}
