// Stand-in for the vendor's metadata model utility: builds LIBNAME statements from a library's own metadata.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public class MdModelUtil implements MdLibGenInterface {

    protected UserContextInterface m_userContext;
    protected boolean m_interactive;

    protected MdModelUtil(UserContextInterface userContext, boolean interactive) {
        m_userContext = userContext;
        m_interactive = interactive;
    }

    /**
     * @param userContext the user whose credentials a DBMS connection would use
     * @param options unused here (no generation options)
     * @param interactive whether a credential challenge may prompt the user
     */
    public static MdLibGenInterface getInstance(UserContextInterface userContext, Object options,
            boolean interactive) {
        return new MdModelUtil(userContext, interactive);
    }

    /**
     * LIBNAME libref engine 'path' | ('path1' 'path2') | SCHEMA=name, followed by the library's
     * options (its Properties, NAME=value), ended by a semicolon.
     */
    public String genLibname(SASLibrary library) throws MdException, RemoteException {
        String libref = library.getLibref();
        if (libref == null || libref.trim().length() == 0) {
            throw new MdException("The library " + library.getName() + " has no libref.");
        }
        StringBuilder sb = new StringBuilder("LIBNAME ");
        sb.append(libref.trim());
        String engine = library.getEngine();
        if (engine != null && engine.trim().length() > 0) {
            sb.append(' ').append(engine.trim());
        }
        List using = library.getUsingPackages();
        if (library.getIsDBMSLibname() == 1) {
            for (int i = 0; i < using.size(); i++) {
                if (using.get(i) instanceof DatabaseSchema) {
                    String schema = ((DatabaseSchema) using.get(i)).getSchemaName();
                    if (schema != null && schema.length() > 0) {
                        sb.append(" SCHEMA=").append(quoteIfNeeded(schema));
                    }
                    break;
                }
            }
        } else {
            List paths = new java.util.ArrayList();
            for (int i = 0; i < using.size(); i++) {
                if (using.get(i) instanceof Directory) {
                    paths.add(((Directory) using.get(i)).getDirectoryName());
                }
            }
            if (paths.size() == 1) {
                sb.append(" '").append(paths.get(0)).append('\'');
            } else if (paths.size() > 1) {
                sb.append(" (");
                for (int i = 0; i < paths.size(); i++) {
                    sb.append(i > 0 ? " '" : "'").append(paths.get(i)).append('\'');
                }
                sb.append(')');
            }
        }
        List props = library.getProperties();
        for (int i = 0; i < props.size(); i++) {
            Property p = (Property) props.get(i);
            String value = p.getDefaultValue();
            sb.append(' ').append(p.getPropertyName());
            if (value != null && value.length() > 0) {
                sb.append('=').append(quoteIfNeeded(value));
            }
        }
        sb.append(" ;");
        return sb.toString();
    }

    protected static String quoteIfNeeded(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                return "\"" + value.replace("\"", "\"\"") + "\"";
            }
        }
        return value;
    }

    // ---- added for 011 bilineage

    /** The LIBNAME statement that assigns the library under its own libref. */
    public static String accessPath(SASLibrary library, boolean interactive) throws MdException, RemoteException {
        return new MdModelUtil(null, interactive).genLibname(library);
    }

    /** The LIBNAME statement that assigns the library under another libref. */
    public static String accessPath(SASLibrary library, String libref, boolean interactive) throws MdException, RemoteException {
        String statement = accessPath(library, interactive);
        return "LIBNAME " + libref + statement.substring(("LIBNAME " + library.getLibref().trim()).length());
    }
}
