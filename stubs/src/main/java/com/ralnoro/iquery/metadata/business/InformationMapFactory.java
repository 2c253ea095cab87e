// Stand-in for the vendor's information map factory: reads an information map's definition, an XML text in
// the map object's Notes (first TextStore), into the business model:
//   <InformationMap>
//     <DataSource id="ORDERS" table="<full id of a PhysicalTable>"/>
//     <DataItem id="Region" label="Region" column="ORDERS.REGION"/>     (or expression="<other data item id>")
//     <Filter id="West" label="West region" column="ORDERS.REGION" dataItem="Region"/>
//     <Join type="Inner" left="ORDERS.CUSTID" right="CUSTOMERS.ID"/>
//   </InformationMap>
// A data source whose table the server no longer has makes its items unresolved. A map of PublicType
// InformationMap.OLAP is read as an OLAPInformationMap (its data source a cube).
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.List;

public class InformationMapFactory {

    private static final InformationMapFactory s_instance = new InformationMapFactory();

    public static InformationMapFactory getInstance() {
        return s_instance;
    }

    public InformationMap newInformationMap(SessionContextInterface session, Object service, BriefInformationMap brief)
        throws MetadataException {
        try {
            Root map = ((InformationMapEntry) brief).getMap();
            List notes = map.getAssociation("Notes");
            Object text = notes.isEmpty() ? null : ((Root) notes.get(0)).getAttrs().get("StoredText");
            String xml = text == null ? "" : text.toString();
            if ("InformationMap.OLAP".equals(map.getAttrs().get("PublicType"))) {
                return new OLAPInformationMap(brief, map.getName(), xml);
            }
            return new RelationalInformationMap(brief, map.getName(), xml);
        } catch (MetadataException e) {
            throw e;
        } catch (Exception e) {
            throw new MetadataException("The information map " + brief + " could not be read: " + e.getMessage());
        }
    }
}
