// Stand-in for the vendor's general property panel settings: the fields of a General tab, named for Config.
package com.ralnoro.metadata.logical.visuals;

public interface ConfigGeneralPanel {
    int NAME = 0;
    int DESCRIPTION = 1;
    int TYPE = 2;
    int CREATED = 3;
    int MODIFIED = 4;
    int KEYWORDS = 5;
    int RESPONSIBILITIES = 6;
}
