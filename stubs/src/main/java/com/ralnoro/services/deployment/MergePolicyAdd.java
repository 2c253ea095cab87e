// Stand-in for the vendor's merge policy: installed resources are added; existing ones with the same key are kept.
package com.ralnoro.services.deployment;

import com.ralnoro.services.MergePolicy;

public class MergePolicyAdd implements MergePolicy {

    public boolean isReplacing() {
        return false;
    }
}
