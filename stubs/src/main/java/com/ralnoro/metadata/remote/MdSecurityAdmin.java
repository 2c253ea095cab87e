// Stand-in for the vendor's ACT administration on the metadata server stand-in: ACTs are the
// AccessControlTemplate objects of a repository; a grant is an AccessControlEntry (Identities, Permissions).
package com.ralnoro.metadata.remote;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.meta.SASOMI.ISecurityAdmin;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

public class MdSecurityAdmin implements ISecurityAdmin {

    private static final String[] LETTERS = { "R", "ReadMetadata", "W", "WriteMetadata", "WM", "WriteMemberMetadata",
                                              "CM", "CheckInMetadata", "A", "Administer" };

    private static String permissionName(String letter) {
        for (int i = 0; i < LETTERS.length; i += 2) {
            if (LETTERS[i].equalsIgnoreCase(letter)) {
                return LETTERS[i + 1];
            }
        }
        return letter;
    }

    private static String idOf(String resource) {
        return resource.substring(resource.lastIndexOf('/') + 1);
    }

    public void GetAccessControlTemplateList(String credential, String context, int flags, VariableArray2dOfStringHolder list)
        throws GenericError {
        String repos = context.startsWith("REPOSID:") ? context.substring(8) : context;
        try {
            MdFactory f = Workspace.getMdFactory();
            List acts = f.getOMIUtil().getMetadataObjectsSubset(f.createObjectStore(), repos, "AccessControlTemplate", MdOMIHandle.OMI_GET_METADATA, "");
            String[][] rows = new String[acts.size()][];
            for (int i = 0; i < rows.length; i++) {
                Root act = (Root) acts.get(i);
                rows[i] = new String[] { repos, act.getFQID(), act.getName(), act.getDesc() };
            }
            list.value = rows;
        } catch (Exception e) {
            throw new GenericError(e.getMessage());
        }
    }

    public void SetAuthorizationsOnObj(String credential, String resource, int flags, String[][] rows) throws GenericError {
        try {
            Root object = (Root) Workspace.getMdFactory().getObject(idOf(resource));
            for (String[] row : rows) {
                String permission = permissionName(row[2]);
                for (Object ace : new ArrayList(object.getAssociation("AccessControlItems"))) {
                    Root entry = (Root) ace;
                    boolean names = false;
                    for (Object id : entry.getAssociation("Identities")) {
                        names |= ((Root) id).getName().equals(row[1]);
                    }
                    if (!names) {
                        continue;
                    }
                    for (Object p : new ArrayList(entry.getAssociation("Permissions"))) {
                        if (((Root) p).getName().equals(permission)) {
                            entry.getAssociation("Permissions").remove(p);
                        }
                    }
                }
            }
            object.updateMetadataAll();
        } catch (Exception e) {
            throw new GenericError(e.getMessage());
        }
    }

    public void ApplyACTToObj(String credential, String resource, int flags, String act) throws GenericError {
        try {
            Root object = (Root) Workspace.getMdFactory().getObject(idOf(resource));
            Root template = (Root) ((MdObjectStore) object.getObjectStore()).getObject(idOf(act));
            if (!object.getAssociation("AccessControls").contains(template)) {
                object.getAssociation("AccessControls").add(template);
            }
            object.updateMetadataAll();
        } catch (Exception e) {
            throw new GenericError(e.getMessage());
        }
    }
}
