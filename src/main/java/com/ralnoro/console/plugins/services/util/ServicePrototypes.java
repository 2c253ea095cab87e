package com.ralnoro.console.plugins.services.util;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.services.deployment.ServicePrototypeImporter;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Provides methods for importing and retrieving service prototypes.
 *
 */
public final class ServicePrototypes {

    /**
     * All imports through this class take this lock, so only one runs at a time within the
     * process.
     */
    private final static Object SYNC_OBJECT = new Object();

    private ServicePrototypes() {}

    /**
     * The flags are passed unchanged to getMetadataObjectsSubset.
     */
    private static final int OMI_FLAGS = 67111308;

    /**
     * Imports the service prototypes with an optional task monitor. An
     * IllegalArgumentException raised during the import is shown to the user.
     * @param repositoryId the prototype is being imported into
     * @param importMonitor to be used in the import
     */
    public static void importPrototypes(final String repositoryId, final Runnable importMonitor) {

        // The lock is held while the request UI and importer are built and executed.
        synchronized (SYNC_OBJECT) {

            try {

                final OpRequestUI opRequestUi = new OpRequestUI(Workspace.getWorkspace(), RB.getStringResource("ServicePrototypes.importingMsg.txt"),
                        RB.getStringResource("ServicePrototypes.importingTitle.txt"));
                final ServicePrototypeImporter servicePrototypeImporter = new ServicePrototypeImporter(Workspace.getMdFactory(), repositoryId);
                opRequestUi.execute(servicePrototypeImporter, importMonitor);
            } catch (final IllegalArgumentException e) {
                MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Gets the service prototypes in the specified repository.
     * @param repositoryId the repository to search
     * @param mdObjectStore to restore the metadata object
     * @return List of Prototype, empty if none were found.
     * @throws MdException on error
     */
    public static List<Prototype> getPrototypes(final String repositoryId, final MdObjectStore mdObjectStore) throws MdException {

        List<Prototype> prototypeList = null;
        try {

            // The template lines are joined with the platform line separator.
            final String lineSeparator = System.getProperty("line.separator");

            // The initial capacity is 400; the builder grows if the template is longer.
            final StringBuilder template = new StringBuilder(400);
            template.append("<Templates>");
            template.append(lineSeparator);
            template.append("  <Prototype Id=\"\" Name=\"\" Desc=\"\" UsageVersion=\"\" >");
            template.append(lineSeparator);
            template.append("    <PrototypeProperties/>");
            template.append(lineSeparator);
            template.append("  </Prototype>");
            template.append(lineSeparator);
            template.append("  <AttributeProperty Name=\"\" Desc=\"\" PropertyName=\"\" SQLType=\"\" UsageVersion=\"\" />");
            template.append(lineSeparator);
            template.append("  <AssociationProperty Name=\"\" Desc=\"\" AssociationName=\"\" MetadataType=\"\" UsageVersion=\"\" >");
            template.append(lineSeparator);
            template.append("    <AssociatedPrototypes/>");
            template.append(lineSeparator);
            template.append("  </AssociationProperty>");
            template.append(lineSeparator);
            template.append("</Templates>");
            template.append(lineSeparator);

            // Prototypes are selected by a ClassIdentifier property whose default value equals
            // this literal.
            final String select = "<XMLSelect search=\"*[PrototypeProperties/*[@PropertyName='ClassIdentifier' AND @DefaultValue='ABC1212121212']]\"/>";
            // The options string is the template text followed by the select element.
            final String options = template + select;

            prototypeList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(mdObjectStore, repositoryId, "Prototype",
                OMI_FLAGS, options);
        } catch (final RemoteException e) {
            // RemoteException is wrapped so callers handle only MdException.
            throw new MdException(e);
        }

        // if prototypes are still null, set to empty array list
        if (prototypeList == null) prototypeList = Collections.emptyList();

        return prototypeList;
    }
}
