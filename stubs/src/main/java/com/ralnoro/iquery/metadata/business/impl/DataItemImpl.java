// Stand-in for the vendor's Information Map data item: a label, an id and the expression it computes.
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.ArrayList;
import java.util.List;

public class DataItemImpl implements DataItem {

    private final String m_id;
    private final String m_label;
    private ExpressionInterface m_expression;
    private final List m_reasons = new ArrayList();

    public DataItemImpl(String id, String label) {
        m_id = id;
        m_label = label;
    }

    public void setExpression(ExpressionInterface expression) {
        m_expression = expression;
    }

    public void addReasonUnusable(String reason) {
        m_reasons.add(reason);
    }

    public String getIntraModelID() {
        return m_id;
    }

    public String getLabel() {
        return m_label;
    }

    public ExpressionInterface getExpression() {
        return m_expression;
    }

    public boolean isUnresolved() {
        return !m_reasons.isEmpty();
    }

    public List getReasonsUnusable() {
        return m_reasons;
    }

    public String toString() {
        return m_label;
    }
}
