package com.ralnoro.console.plugins.services.information;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This is an implementation of the {@link org.xml.sax.EntityResolver} interface,
 * which resolves DTDs from resources in the
 * com.ralnoro.console.plugins.services.information package.
 */
public class DTDEntityResolver implements EntityResolver, Serializable
{
	private static final long serialVersionUID = 6003031859178332666L;
    private static final String URL = "http://hibernate.sourceforge.net/";
	private transient ClassLoader _resourceLoader;

	/**
	 * Construct with the default class loader
	 */
	public DTDEntityResolver()
	{
		super();
		_resourceLoader = this.getClass().getClassLoader();
	}

	/**
	 * Construct with a specific class loader
	 *
	 * @param resourceLoader The class loader to use when finding resources,
	 * such as DTDs.
	 */
	public DTDEntityResolver(ClassLoader resourceLoader)
	{
		super();
		_resourceLoader = resourceLoader;
	}

	public InputSource resolveEntity(String publicId, String systemId)
	{
		InputSource inputSource = null;
		// Only system IDs starting with URL are resolved locally. The remainder names a resource
		// in this package, so URL + "x.dtd" loads ".../information/x.dtd".
		if (systemId != null && systemId.startsWith(URL))
		{
			String path = "com/ralnoro/console/plugins/services/information/"
				              + systemId.substring(URL.length());
			// Without a loader the class's own resource lookup is used.
			InputStream dtdStream = _resourceLoader == null
				                        ? DTDEntityResolver.class.getResourceAsStream(path)
				                        : _resourceLoader.getResourceAsStream(path);
			if (dtdStream != null)
			{
				InputSource source = new InputSource(dtdStream);
				source.setPublicId(publicId);
				source.setSystemId(systemId);
				inputSource = source;
			}
		}
		// Returning null tells the SAX parser to resolve the entity itself.
		return inputSource;
	}

	/**
	 * Read the object's state from a stream
	 *
	 * @exception IOException
	 * @exception ClassNotFoundException
	 */
	private void readObject(ObjectInputStream ois)
		throws IOException, ClassNotFoundException
	{
		ois.defaultReadObject();
		// The loader is transient, so after deserialization it is always this class's loader, even
		// when a specific loader was given before serializing.
		_resourceLoader = this.getClass().getClassLoader();
	}
}
