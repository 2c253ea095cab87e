// Stand-in for the vendor's logical type icon contract: whether a type's objects take their icon from the type.
package com.ralnoro.metadata.logical;

public interface LogicalTypeIconInterface {

    boolean isIconLoadedFromType();
}
