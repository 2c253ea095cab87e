// Stand-in for the vendor's service factory contract: a factory named in metadata that describes its service.
package com.ralnoro.services;

public interface ServiceFactoryInterface {

    ServiceProfile getServiceProfile();

    /**
     * @return true when a deployment may hold only one service of this factory.
     */
    boolean isSingletonFactory();
}
