// Stand-in for the vendor's connection factory configuration: what a connection factory connects to.
package com.ralnoro.services.connection;

public interface ConnectionFactoryConfiguration {
}
