// Stand-in for the vendor's server definition: a server (host, port, protocol, domain ...) the information service searches.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerDef {

    private String _name;
    private String _protocol;
    private String _host;
    private String _port;
    private String _domain = "";
    private String _proxy = "";
    private boolean _isSecure;
    private boolean _auto;
    private String _description = "";
    private Map<String, String> _advancedOptions = new LinkedHashMap<String, String>();
    private List<String> _baseLocations = new ArrayList<String>();

    public ServerDef(final String name, final String protocol, final String host, final String port) {
        _name = name;
        _protocol = protocol;
        _host = host;
        _port = port;
    }

    public String getName() { return _name; }
    public void setName(final String name) { _name = name; }
    public String getProtocol() { return _protocol; }
    public void setProtocol(final String protocol) { _protocol = protocol; }
    public String getHost() { return _host; }
    public void setHost(final String host) { _host = host; }
    public String getPort() { return _port; }
    public void setPort(final String port) { _port = port; }
    public String getDomain() { return _domain; }
    public void setDomain(final String domain) { _domain = domain; }
    public String getProxy() { return _proxy; }
    public void setProxy(final String proxy) { _proxy = proxy; }
    public boolean getIsSecure() { return _isSecure; }
    public void setIsSecure(final boolean isSecure) { _isSecure = isSecure; }
    public void setIsSecure(final Boolean isSecure) { _isSecure = isSecure != null && isSecure.booleanValue(); }
    public boolean getAuto() { return _auto; }
    public void setAuto(final boolean auto) { _auto = auto; }
    public String getDescription() { return _description; }
    public void setDescription(final String description) { _description = description; }
    public Map getAdvancedOptions() { return _advancedOptions; }
    public void setAdvancedOptions(final Map options) { _advancedOptions = new LinkedHashMap<String, String>(options); }
    public List<String> getBaseLocations() { return _baseLocations; }
    public void setBaseLocations(final List locations) { _baseLocations = new ArrayList<String>(locations); }

    /** Refuses a base location that is already listed. */
    public void addBaseLocation(final String location) {
        if (_baseLocations.contains(location)) {
            throw new IllegalArgumentException("The base location " + location + " is already listed.");
        }
        _baseLocations.add(location);
    }

    public void removeBaseLocation(final String location) {
        _baseLocations.remove(location);
    }

    @Override
    public String toString() {
        return _name;
    }
}
