// Stand-in for the vendor's user folder types: which of a user's own folders is meant.
package com.ralnoro.services.information;

public final class UserFolderType {

    /** The user's "My Folder" (/Users/<user>/My Folder). */
    public static final UserFolderType MYFOLDER = new UserFolderType("My Folder");
    /** The user's home folder (/Users/<user>). */
    public static final UserFolderType HOMEFOLDER = new UserFolderType(null);

    private final String m_name;

    private UserFolderType(String name) {
        m_name = name;
    }

    /** The folder's name below the user's home folder, null for the home folder itself. */
    public String getFolderName() {
        return m_name;
    }
}
