// Stand-in for the vendor's property-tab configuration: options for the tabs a logical type builds (GeneralPropertyTab reads which fields show, their first values and which ones the caller saves).
package com.ralnoro.metadata.logical.visuals;

public class Config {

    private final java.util.Map<Integer, Boolean> m_visible = new java.util.HashMap<Integer, Boolean>();
    private final java.util.Map<Integer, String> m_initValues = new java.util.HashMap<Integer, String>();
    private final java.util.Set<Integer> m_userControlled = new java.util.HashSet<Integer>();

    /** Shows or hides a field (a ConfigGeneralPanel constant); every field shows unless hidden. */
    public void setVisible(int field, boolean visible) {
        m_visible.put(Integer.valueOf(field), Boolean.valueOf(visible));
    }

    public boolean isVisible(int field) {
        Boolean visible = m_visible.get(Integer.valueOf(field));
        return visible == null || visible.booleanValue();
    }

    /** The field's first value, instead of the object's. */
    public void setInitValue(int field, String value) {
        m_initValues.put(Integer.valueOf(field), value);
    }

    public String getInitValue(int field) {
        return m_initValues.get(Integer.valueOf(field));
    }

    /** The caller reads and saves the field itself; the tab does not write it to the object. */
    public void setUserControlled(int field) {
        m_userControlled.add(Integer.valueOf(field));
    }

    public boolean isUserControlled(int field) {
        return m_userControlled.contains(Integer.valueOf(field));
    }
}
