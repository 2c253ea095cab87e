// Stand-in for the vendor's deployment contract: writes a (partly aggregated) service configuration to a file.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;

import java.io.File;
import java.util.List;

public interface ExportServiceConfigInterface {

    void exportServiceConfig(File dest, ServiceAggregateConfig serviceAggregateConfig, boolean isBaseConfigActive,
            List<String> appConfigNames) throws ServiceException;
}
