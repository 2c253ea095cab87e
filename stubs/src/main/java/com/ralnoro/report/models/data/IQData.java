// Stand-in for the vendor's report model: the data of a section, queries against information maps.
// A query names its map by path ("/Shared Data/Maps/Orders") and the data items (by label) it returns.
package com.ralnoro.report.models.data;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataUnresolvedException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.RelationalInformationMap;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.report.repository.DirectoryInterface;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.MetadataFolderRepository;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

public class IQData {

    private final List m_mapPaths = new ArrayList();
    private final List m_resultLabels = new ArrayList();

    /** Adds a query of the map at the path, returning the data items of those labels. */
    public void addQuery(String mapPath, List resultLabels) {
        m_mapPaths.add(mapPath);
        m_resultLabels.add(resultLabels);
    }

    public int getBusinessQueryCount() {
        return m_mapPaths.size();
    }

    /** The paths of the information maps the queries use. */
    public List getInformationMapPaths() {
        return m_mapPaths;
    }

    /** The query i, its information map read from the repository. */
    public BusinessQuery getBusinessQuery(int i, SessionContextInterface session) throws MetadataException {
        String path = (String) m_mapPaths.get(i);
        final RelationalInformationMap map = (RelationalInformationMap) InformationMapFactory.getInstance()
            .newInformationMap(session, IntelligentQueryMetadataServiceFactory.newService(), findMap(path));
        final List items = new ArrayList();
        for (Object label : (List) m_resultLabels.get(i)) {
            DataItem item = map.getDataItemByLabel((String) label);
            if (item == null) {
                throw new MetadataUnresolvedException("The data item " + label + " was not found in information map "
                                                      + path + ".", label);
            }
            items.add(item);
        }
        return new BusinessQuery() {
            public BusinessModel getBusinessModel() {
                return map;
            }

            public List getResultItems() {
                return items;
            }
        };
    }

    private static BriefInformationMap findMap(String path) throws MetadataException {
        String p = path.startsWith("/") ? path : "/" + path;
        int slash = p.lastIndexOf('/');
        String name = p.substring(slash + 1);
        try {
            DirectoryInterface dir = new MetadataFolderRepository().getDirectory(
                MetadataFolderRepository.ROOT_NAME + p.substring(0, slash));
            for (Object o : dir.listFiles(null, null)) {
                EntryInterface e = (EntryInterface) o;
                if (e.getName().equals(name) && e.getMetadataObject() instanceof BriefInformationMap) {
                    return (BriefInformationMap) e.getMetadataObject();
                }
            }
        } catch (RepositoryException e) {
            // not found below
        }
        throw new MetadataUnresolvedException("The information map " + path + " could not be found.", path);
    }
}
