/*
 * Runnable holding a console frame and credentials from setParms, which must come before run; run
 * passes the credentials to that frame's connect method, then nulls all three fields.
 */
package com.ralnoro.console.utils;

import com.ralnoro.console.visuals.MainConsole;

public class ConnectUtil
    implements Runnable {

    private String userid;

    private String password;

    private MainConsole m_frame;

    public void setParms(MainConsole mFrame, String one, String two) {
        m_frame = mFrame;
        userid = one;
        password = two;
    }

    public void run() {
        m_frame.connectToRepositoryServer(userid, password);
        setParms(null, null, null);

    }
}
