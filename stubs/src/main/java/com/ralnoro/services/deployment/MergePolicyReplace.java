// Stand-in for the vendor's merge policy: installed resources replace existing ones with the same key.
package com.ralnoro.services.deployment;

import com.ralnoro.services.MergePolicy;

public class MergePolicyReplace implements MergePolicy {

    public boolean isReplacing() {
        return true;
    }
}
