// Stand-in for the vendor's metadata management client: the server configuration service (the plug-in fetches it but calls nothing on it).
package com.ralnoro.svcs.metadata.mgmt.client;

public class MetadataConfigurationService extends AbstractMetadataService
{
}
