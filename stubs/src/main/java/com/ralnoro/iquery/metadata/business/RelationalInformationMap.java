// Stand-in for the vendor's relational information map: the business model read from the map's XML
// definition (see InformationMapFactory): data sources, data items, filters and joins.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.DataItemImpl;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RelationalInformationMap implements InformationMap, BusinessModel {

    private final BriefInformationMap m_brief;
    private final String m_label;
    private final Map m_sources = new LinkedHashMap();
    private final Map m_items = new LinkedHashMap();
    private final List m_filters = new ArrayList();
    private final List m_joins = new ArrayList();

    RelationalInformationMap(BriefInformationMap brief, String label, String xml) throws MetadataException {
        m_brief = brief;
        m_label = label;
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new MetadataException("The definition of information map " + label + " is not valid XML: " + e.getMessage());
        }
        NodeList l = root.getElementsByTagName("DataSource");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            m_sources.put(e.getAttribute("id"), dataSource(e));
        }
        l = root.getElementsByTagName("DataItem");
        List expressions = new ArrayList();
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            String id = e.getAttribute("id");
            DataItemImpl item = new DataItemImpl(id, e.hasAttribute("label") ? e.getAttribute("label") : id);
            m_items.put(id, item);
            expressions.add(e);
        }
        for (int i = 0; i < expressions.size(); i++) {
            Element e = (Element) expressions.get(i);
            DataItemImpl item = (DataItemImpl) m_items.get(e.getAttribute("id"));
            if (e.hasAttribute("column")) {
                item.setExpression(column(e.getAttribute("column"), item.getReasonsUnusable()));
            } else if (m_items.containsKey(e.getAttribute("expression"))) {
                item.setExpression((DataItemImpl) m_items.get(e.getAttribute("expression")));
            } else {
                item.addReasonUnusable("The data item " + item.getLabel() + " has no expression.");
            }
        }
        l = root.getElementsByTagName("Filter");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            m_filters.add(new Filter(e.getAttribute("id"), e.getAttribute("label"),
                                     e.getAttribute("column"), e.getAttribute("dataItem")));
        }
        l = root.getElementsByTagName("Join");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element) l.item(i);
            m_joins.add(new JoinImpl(e.getAttribute("type"), e.getAttribute("left"), e.getAttribute("right")));
        }
    }

    /** The data source of a DataSource element: the table of its full id. */
    BusinessModelResource dataSource(Element e) {
        return new MetadataDataSourceTable(e.getAttribute("label"), e.getAttribute("table"));
    }

    /** The item of that name of the data source: a column of the table. */
    ExpressionInterface member(BusinessModelResource source, String name) {
        return ((MetadataDataSourceTable) source).getColumn(name);
    }

    /** The column "SOURCE.COLUMN"; null (with a reason) when the source or column is unknown. */
    ExpressionInterface column(String ref, List reasons) {
        int dot = ref.indexOf('.');
        BusinessModelResource source = dot < 0 ? null : (BusinessModelResource) m_sources.get(ref.substring(0, dot));
        if (source == null) {
            reasons.add("The data source of column " + ref + " is not defined in information map " + m_label + ".");
            return null;
        }
        if (source.isUnresolved()) {
            reasons.addAll(source.getReasonsUnusable());
            return null;
        }
        ExpressionInterface c = member(source, ref.substring(dot + 1));
        if (c == null) {
            reasons.add("The column " + ref + " was not found.");
        }
        return c;
    }

    public BriefInformationMap getBriefMap() {
        return m_brief;
    }

    public String getLabel() {
        return m_label;
    }

    public Object getParentBusinessModel() {
        return this;
    }

    /** The data item of that label, or null. */
    public DataItem getDataItemByLabel(String label) {
        for (Object o : m_items.values()) {
            if (((DataItem) o).getLabel().equals(label)) {
                return (DataItem) o;
            }
        }
        return null;
    }

    public List getResources(Class type) {
        List all = new ArrayList();
        all.addAll(m_sources.values());
        all.addAll(m_items.values());
        all.addAll(m_filters);
        all.addAll(m_joins);
        List found = new ArrayList();
        for (Object o : all) {
            if (type.isInstance(o)) {
                found.add(o);
            }
        }
        return found;
    }

    public List getUnresolvedResources() {
        List found = new ArrayList();
        for (Object o : getResources(BusinessModelResource.class)) {
            if (((BusinessModelResource) o).isUnresolved()) {
                found.add(o);
            }
        }
        return found;
    }

    public List getObjectsBasedOn(Object physicalObject, Class type) {
        List found = new ArrayList();
        for (Object o : getResources(type)) {
            if (o instanceof DataSourceTable && ((DataSourceTable) o).getTable() == physicalObject
                || o instanceof DataSourceCube && ((DataSourceCube) o).getCube() == physicalObject) {
                found.add(o);
            }
        }
        return found;
    }

    public String toString() {
        return m_label;
    }

    private class Filter implements FilterItem {

        private final String m_id;
        private final String m_label;
        private final List m_columns = new ArrayList();
        private final List m_dataItems = new ArrayList();
        private final List m_reasons = new ArrayList();

        Filter(String id, String label, String column, String dataItem) {
            m_id = id;
            m_label = label;
            if (column.length() > 0) {
                ExpressionInterface c = column(column, m_reasons);
                if (c != null) {
                    m_columns.add(c);
                }
            }
            if (dataItem.length() > 0) {
                if (m_items.containsKey(dataItem)) {
                    m_dataItems.add(m_items.get(dataItem));
                } else {
                    m_reasons.add("The data item " + dataItem + " of filter " + label + " is not defined.");
                }
            }
        }

        public String getIntraModelID() {
            return m_id;
        }

        public String getLabel() {
            return m_label;
        }

        public List getDataItems(int depth) {
            return m_dataItems;
        }

        public List getResources(Class type, int depth) {
            return type.isAssignableFrom(QualifiedColumn.class) ? m_columns : Collections.EMPTY_LIST;
        }

        public boolean isUnresolved() {
            return !m_reasons.isEmpty();
        }

        public List getReasonsUnusable() {
            return m_reasons;
        }
    }

    private class JoinImpl implements Join {

        private final String m_type;
        private final List m_columns = new ArrayList();
        private final List m_reasons = new ArrayList();

        JoinImpl(String type, String left, String right) {
            m_type = type.length() == 0 ? "Inner" : type;
            ExpressionInterface l = column(left, m_reasons);
            ExpressionInterface r = column(right, m_reasons);
            if (l != null) {
                m_columns.add(l);
            }
            if (r != null) {
                m_columns.add(r);
            }
        }

        public Object getType() {
            return m_type;
        }

        public String getLabel() {
            return m_type;
        }

        public List getResources(Class type, int depth) {
            return type.isAssignableFrom(QualifiedColumn.class) ? m_columns : Collections.EMPTY_LIST;
        }

        public boolean isUnresolved() {
            return !m_reasons.isEmpty();
        }

        public List getReasonsUnusable() {
            return m_reasons;
        }
    }
}
