// Stand-in for the vendor's logging output: a file, console or socket appender and its settings.
package com.ralnoro.services.logging;

import com.ralnoro.services.deployment.ConsumedResourceInterface;

import java.util.Map;
import java.util.TreeMap;

public class Output implements ConsumedResourceInterface {

    private String _id;
    private String _type;
    private String _async = "false";
    private String _layoutPattern;
    private final Map<String, String> _params = new TreeMap<String, String>();

    public Output(final String id, final String async, final String type, final String layoutPattern,
            final Map<String, String> params) {
        _id = id;
        _async = async;
        _type = type;
        _layoutPattern = layoutPattern;
        if (params != null) {
            _params.putAll(params);
        }
    }

    /** @return the settings (file, append, immediateFlush, maxFileSize, maxBackupIndex, datePattern, target, host, port ...). */
    public Map<String, String> getParams() {
        return _params;
    }

    private void set(final String name, final String value) {
        if (value == null) {
            _params.remove(name);
        } else {
            _params.put(name, value);
        }
    }

    public String getID() {
        return _id;
    }

    public void setID(final String id) {
        _id = id;
    }

    public String getType() {
        return _type;
    }

    public void setType(final String type) {
        _type = type;
    }

    public String getAsync() {
        return _async;
    }

    public void setAsync(final String async) {
        _async = async;
    }

    public String getLayoutPattern() {
        return _layoutPattern;
    }

    public void setLayoutPattern(final String layoutPattern) {
        _layoutPattern = layoutPattern;
    }

    public String getFile() {
        return _params.get("file");
    }

    public void setFile(final String file) {
        set("file", file);
    }

    public String getAppend() {
        return _params.get("append");
    }

    public void setAppend(final String append) {
        set("append", append);
    }

    public String getImmediateFlush() {
        return _params.get("immediateFlush");
    }

    public void setImmediateFlush(final String immediateFlush) {
        set("immediateFlush", immediateFlush);
    }

    public String getMaxFileSize() {
        return _params.get("maxFileSize");
    }

    public void setMaxFileSize(final String maxFileSize) {
        set("maxFileSize", maxFileSize);
    }

    public String getMaxFileSizeLastSetValue() {
        return _params.get("maxFileSize.last");
    }

    public void setMaxFileSizeLastSetValue(final String value) {
        set("maxFileSize.last", value);
    }

    public String getMaxBackupIndex() {
        return _params.get("maxBackupIndex");
    }

    public void setMaxBackupIndex(final String maxBackupIndex) {
        set("maxBackupIndex", maxBackupIndex);
    }

    public String getMaxBackupIndexLastSetValue() {
        return _params.get("maxBackupIndex.last");
    }

    public void setMaxBackupIndexLastSetValue(final String value) {
        set("maxBackupIndex.last", value);
    }

    public String getDatePattern() {
        return _params.get("datePattern");
    }

    public void setDatePattern(final String datePattern) {
        set("datePattern", datePattern);
    }

    public String getDatePatternLastSetValue() {
        return _params.get("datePattern.last");
    }

    public void setDatePatternLastSetValue(final String value) {
        set("datePattern.last", value);
    }

    public String getTarget() {
        return _params.get("target");
    }

    public void setTarget(final String target) {
        set("target", target);
    }

    public String getHost() {
        return _params.get("host");
    }

    public void setHost(final String host) {
        set("host", host);
    }

    public String getPort() {
        return _params.get("port");
    }

    public void setPort(final String port) {
        set("port", port);
    }

    public String getResourceType() {
        return "Output";
    }

    public String getResourceValue() {
        return _id;
    }

    public String getLocalizedResourceType() {
        return "Logging output";
    }

    public String getLocalizedResourceTypeAndValue() {
        return "logging output " + _id;
    }

    @Override
    public String toString() {
        return _id;
    }
}
