// Stand-in for the vendor's OLAP information map: the business model of a map over a cube, read from the map's
// XML definition as a relational one is (see InformationMapFactory), but its data source is a cube and a data
// item's column names a hierarchy or measure of it:
//   <DataSource id="SALES" cube="<full id of a Cube>"/>
//   <DataItem id="Time" label="Time" column="SALES.Time"/>
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import org.w3c.dom.Element;

public class OLAPInformationMap extends RelationalInformationMap {

    OLAPInformationMap(BriefInformationMap brief, String label, String xml) throws MetadataException {
        super(brief, label, xml);
    }

    /** The cube of the element's full id. */
    BusinessModelResource dataSource(Element e) {
        return new MetadataDataSourceCube(e.getAttribute("label"), e.getAttribute("cube"));
    }

    /** The hierarchy or measure of that name. */
    ExpressionInterface member(BusinessModelResource source, String name) {
        return ((MetadataDataSourceCube) source).getMember(name);
    }
}
