// Stand-in for the vendor's metadata source factory: the property names under which a deployment descriptor names its metadata source and service groups.
package com.ralnoro.services.deployment;

public final class MetadataSourceFactory {

    public static final String PROPERTY_MODE = "metadatasource_mode";
    public static final String PROPERTY_HOST = "omr_host";
    public static final String PROPERTY_PORT = "omr_port";
    public static final String PROPERTY_REPOSITORY = "omr_repository";
    public static final String PROPERTY_USER = "omr_user";
    public static final String PROPERTY_PASSWORD = "omr_password";
    public static final String PROPERTY_SSO_SPN = "omr_sso_spn";
    public static final String PROPERTY_SSO_SECPACKAGELIST = "omr_sso_security_package_list";
    public static final String PROPERTY_URL = "url";
    public static final String PROPERTY_SOFTWARE_COMPONENT = "software_component";
    public static final String PROPERTY_CONTAINER_TYPE = "container_type";

    private static final int MAX_GROUPS = 20;

    private MetadataSourceFactory() {
    }

    /** @return how many service groups a descriptor may name. */
    public static int getMaxNumberOfGroups() {
        return MAX_GROUPS;
    }

    /** @return the property naming the i-th (1-based) service group. */
    public static String getServiceGroupName(final int i) {
        return "service_group_" + i;
    }
}
