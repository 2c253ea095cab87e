// Stand-in for the vendor's OMI utility: object-level helpers that send their OMI XML requests through the connection to the metadata server stand-in.
package com.ralnoro.metadata.remote;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Helpers over the raw OMI requests of one factory's connection. Options may be given as an
 * {@code <XMLSELECT search="..."/>} element or as a bare search string.
 */
public class MdOMIUtil {

    private final MdFactoryImpl m_factory;

    MdOMIUtil(MdFactoryImpl factory) {
        m_factory = factory;
    }

    private IOMI omi() throws MdException, RemoteException {
        IOMI omi = m_factory.getConnection().getCMRHandle();
        if (omi == null) {
            throw new MdException("The connection to the metadata server is closed.");
        }
        return omi;
    }

    private static String options(String options) {
        if (options == null || options.trim().length() == 0 || options.trim().startsWith("<")) {
            return options;
        }
        return "<XMLSELECT search=\"" + MdOMIHandle.escape(options.trim()) + "\"/>";
    }

    private List<Element> objects(String reposId, String type, int flags, String options)
        throws MdException, RemoteException {
        StringHolder out = new StringHolder();
        try {
            omi().GetMetadataObjects(reposId, type, out, "SAS", flags, options(options));
        } catch (GenericError e) {
            throw new MdException(e.getMessage(), e);
        }
        return MdOMIHandle.children(parseXML(out.value).getDocumentElement());
    }

    /** The repositories, as objects of the factory's own store. */
    public List getRepositories() throws MdException, RemoteException {
        StringHolder out = new StringHolder();
        try {
            omi().GetRepositories(out, 0, "");
        } catch (GenericError e) {
            throw new MdException(e.getMessage(), e);
        }
        List repositories = new ArrayList();
        for (Element e : MdOMIHandle.children(parseXML(out.value).getDocumentElement())) {
            Root repository = m_factory.defaultStore().obtain(e.getAttribute("Id"));
            if (repository != null) {
                repositories.add(repository);
            }
        }
        return repositories;
    }

    /** Fills the lists with the server's type names and their descriptions. */
    public void getTypes(List types, List descriptions) throws MdException, RemoteException {
        StringHolder out = new StringHolder();
        try {
            omi().GetTypes(out, "");
        } catch (GenericError e) {
            throw new MdException(e.getMessage(), e);
        }
        for (Element e : MdOMIHandle.children(parseXML(out.value).getDocumentElement())) {
            types.add(e.getAttribute("Id"));
            descriptions.add(e.getAttribute("Desc"));
        }
    }

    /** The objects of the type in the repository that the options select, as objects of the store. */
    public List getMetadataObjectsSubset(MdStore store, String reposId, String type, int flags, String options)
        throws MdException, RemoteException {
        List found = new ArrayList();
        for (Element e : objects(reposId, type, flags, options)) {
            Root object = MdObjectStore.of(store).obtain(e.getAttribute("Id"));
            if (object != null) {
                found.add(object);
            }
        }
        return found;
    }

    public List getMetadataObjectsSubset(MdStore store, String reposId, String type, int flags, String options,
                                         boolean includeSubtypes) throws MdException, RemoteException {
        return getMetadataObjectsSubset(store, reposId, type,
                                        includeSubtypes ? flags | MdOMIHandle.OMI_INCLUDE_SUBTYPES : flags, options);
    }

    /**
     * The objects as maps of attribute name to value ("Id" holds the full id), read straight from
     * the server: Id and Name, all attributes with OMI_ALL_SIMPLE.
     */
    public List getMetadataObjectsNoCache(String type, String reposId, String options, int flags)
        throws MdException, RemoteException {
        List found = new ArrayList();
        for (Element e : objects(reposId, type, flags, options)) {
            Map attributes = new HashMap();
            NamedNodeMap a = e.getAttributes();
            for (int i = 0; i < a.getLength(); i++) {
                attributes.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
            }
            found.add(attributes);
        }
        return found;
    }

    /**
     * Reads the object's attributes and associations from the server again, into its own store; the
     * copy's unsaved attribute values stay.
     */
    public Root getMetadataAllDepths(CMetadata object, List attributes, List associations, String template,
                                          int flags) throws MdException, RemoteException {
        MdObjectImpl h = MdObjectImpl.of(object);
        if (h != null && !h.isNew()) {
            h.refresh(true, false);
            if (associations != null) {
                for (Object name : associations) {
                    h.assoc(String.valueOf(name));
                }
            }
        }
        return (Root) object;
    }

    public Root getMetadataAllDepths(CMetadata object, List attributes, List associations, String template,
                                          int flags, boolean includeSubtypes) throws MdException, RemoteException {
        return getMetadataAllDepths(object, attributes, associations, template, flags);
    }

    /** The store's copy of the object, read from the server again. */
    public Root getMetadataAllDepths(MdStore store, String type, String fqid, List attributes,
                                          List associations, String template, int flags)
        throws MdException, RemoteException {
        Root object = MdObjectStore.of(store).obtain(fqid);
        if (object == null) {
            throw new MdException(type + " " + fqid + " was not found.");
        }
        return getMetadataAllDepths(object, attributes, associations, template, flags);
    }

    /** GetMetadata of the request with these templates ({@code <Templates>...</Templates>}), as a document. */
    public Document getMetadata(String inXML, String templates, int flags) throws MdException, RemoteException {
        StringHolder out = new StringHolder();
        try {
            omi().GetMetadata(inXML, out, "SAS", flags, templates == null ? "" : templates);
        } catch (GenericError e) {
            throw new MdException(e.getMessage(), e);
        }
        return parseXML(out.value);
    }

    /** AddMetadata of the XML in the repository. */
    public int addMetadata(String inXML, String reposId, StringHolder outXML, int flags)
        throws MdException, RemoteException {
        try {
            return omi().AddMetadata(inXML, reposId, outXML, "SAS", flags, "");
        } catch (GenericError e) {
            throw new MdException(e.getMessage(), e);
        }
    }

    /** How many objects of the type (or its subtypes) in the repository the search selects. */
    public int doesObjectExist(String reposId, String type, String xmlSelect) throws MdException, RemoteException {
        return objects(reposId, type, MdOMIHandle.OMI_XMLSELECT | MdOMIHandle.OMI_INCLUDE_SUBTYPES, xmlSelect).size();
    }

    public Document parseXML(String xml) throws MdException {
        return MdOMIHandle.parse(xml);
    }

    /** The text with the XML special characters escaped. */
    public String cleanStringForXML(String text) {
        return MdOMIHandle.escape(text);
    }

    /** The repository's full id ("A0000001.<repository id>") of the object (017 services). */
    public String getReposIdFromMetadataObject(CMetadata object) throws RemoteException {
        return MdServer.REPOSITORY_MANAGER + "." + object.getRepositoryID();
    }
}
