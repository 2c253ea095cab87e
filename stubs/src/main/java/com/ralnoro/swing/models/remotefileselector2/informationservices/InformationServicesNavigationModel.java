// Stand-in for the vendor's information-services file model: the metadata server's folders of a user.
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

public class InformationServicesNavigationModel implements BaseRemoteFileModelInterface {

    private final UserContextInterface m_user;

    public InformationServicesNavigationModel(UserContextInterface user, boolean foldersOnly) {
        m_user = user;
    }

    public String getRootPath() {
        return "/";
    }

    public UserContextInterface getUserContext() {
        return m_user;
    }
}
