// Stand-in for the vendor's smart logical server object.
package com.ralnoro.services.information.metadata;

public interface LogicalServerInterface extends MetadataInterface {
}
