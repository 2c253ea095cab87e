// Stand-in for the vendor's OLAP data source: a Cube of the metadata server with its OLAP schema (OLAPSchemas)
// and the schema's server, its measures (Measures; a CalculatedMeasure computes its StoredText from others)
// and the hierarchies of its dimensions (Dimensions, Hierarchies).
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.oma.OMACalculatedMeasure;
import com.ralnoro.iquery.metadata.physical.oma.OMACube;
import com.ralnoro.iquery.metadata.physical.oma.OMAHierarchy;
import com.ralnoro.iquery.metadata.physical.oma.OMAMeasure;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.CalculatedMeasure;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.MetadataObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetadataDataSourceCube implements DataSourceCube, OMACube {

    private final String m_label;
    private final Root m_cube;
    private final List m_reasons = new ArrayList();
    private List m_measures;
    private List m_dimensions;

    /** The data source of the cube with that full id; unresolved when the server has no such cube. */
    public MetadataDataSourceCube(String label, String cubeId) {
        m_cube = MetadataDataSourceTable.find(cubeId, com.ralnoro.metadata.remote.Cube.class);
        String name = getCubeName();
        if (m_cube == null) {
            m_reasons.add("The cube " + cubeId + " of data source " + label + " was not found.");
        }
        m_label = label == null || label.length() == 0 ? name : label;
    }

    public String getLabel() {
        return m_label;
    }

    public boolean isUnresolved() {
        return m_cube == null;
    }

    public List getReasonsUnusable() {
        return m_reasons;
    }

    public Cube getCube() {
        return this;
    }

    public AccessPath getAccessPath() {
        return MetadataDataSourceTable.accessPath(m_cube, "OLAPSchemas");
    }

    public List getAccessPaths() {
        return Collections.singletonList(getAccessPath());
    }

    /** The cube's name; null when the server has no such cube. */
    public String getCubeName() {
        try {
            return m_cube.getName();
        } catch (Exception e) {
            return null;
        }
    }

    public CMetadata getOMAObject() {
        return m_cube;
    }

    public MetadataInterface getJFSObject() {
        return new MetadataObject(OMIServer.getServer(), m_cube);
    }

    /** The measures: OMAMeasures, and OMACalculatedMeasures for the calculated ones. */
    public synchronized List getMeasures() {
        if (m_measures == null) {
            m_measures = new ArrayList();
            Dimension measures = new CubeDimension(null);
            for (Object m : members(m_cube, "Measures")) {
                m_measures.add(m instanceof CalculatedMeasure ? new CalculatedMember((Root) m, measures)
                                                               : new MeasureMember((Root) m, measures));
            }
        }
        return m_measures;
    }

    public synchronized List getDimensions() {
        if (m_dimensions == null) {
            m_dimensions = new ArrayList();
            for (Object d : members(m_cube, "Dimensions")) {
                m_dimensions.add(new CubeDimension((Root) d));
            }
        }
        return m_dimensions;
    }

    /** The hierarchy, else the measure, of that name; null when the cube has neither. */
    public ExpressionInterface getMember(String name) {
        List all = new ArrayList();
        for (Object d : getDimensions()) {
            all.addAll(((Dimension) d).getHierarchies());
        }
        all.addAll(getMeasures());
        for (Object m : all) {
            if (((Member) m).getLabel().equalsIgnoreCase(name)) {
                return (ExpressionInterface) m;
            }
        }
        return null;
    }

    private static List members(Root o, String association) {
        try {
            return o == null ? Collections.EMPTY_LIST : o.getAssociation(association);
        } catch (Exception e) {
            return Collections.EMPTY_LIST;
        }
    }

    public String toString() {
        return m_label;
    }

    /** A dimension of the cube, with its hierarchies; the measures stand in one without an object. */
    private class CubeDimension implements Dimension {

        private final List m_hierarchies = new ArrayList();

        CubeDimension(Root dimension) {
            for (Object h : members(dimension, "Hierarchies")) {
                m_hierarchies.add(new HierarchyMember((Root) h, this));
            }
        }

        public List getHierarchies() {
            return m_hierarchies;
        }

        public Cube getOwningCube() {
            return MetadataDataSourceCube.this;
        }
    }

    /** A hierarchy or measure of the cube: its object, named by its Name. */
    private static class Member {

        private final Root m_object;
        private final Dimension m_dimension;

        Member(Root object, Dimension dimension) {
            m_object = object;
            m_dimension = dimension;
        }

        public String getLabel() {
            try {
                return m_object.getName();
            } catch (Exception e) {
                return "";
            }
        }

        public CMetadata getOMAObject() {
            return m_object;
        }

        public Dimension getOwningDimension() {
            return m_dimension;
        }

        /** 0 for a measure of a column statistic, 1 for a measure calculated from others. */
        public int getExpressionType() {
            return m_object instanceof CalculatedMeasure ? 1 : 0;
        }

        public String toString() {
            return getLabel();
        }
    }

    private static class HierarchyMember extends Member implements OMAHierarchy {
        HierarchyMember(Root object, Dimension dimension) {
            super(object, dimension);
        }
    }

    private static class MeasureMember extends Member implements OMAMeasure {
        MeasureMember(Root object, Dimension dimension) {
            super(object, dimension);
        }
    }

    private static class CalculatedMember extends Member implements OMACalculatedMeasure {
        CalculatedMember(Root object, Dimension dimension) {
            super(object, dimension);
        }
    }
}
