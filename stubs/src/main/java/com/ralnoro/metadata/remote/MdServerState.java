// Stand-in for the metadata server's repository files: when the system property metadata.server.state names a
// file, the server's objects are read from it when the server starts (if it exists) and written back to it when
// the process ends, so that the command-line programs run on this machine share one server's content.
package com.ralnoro.metadata.remote;

import java.io.File;

public final class MdServerState {

    public static final String STATE_PROPERTY = "metadata.server.state";

    private static boolean s_hooked;

    private MdServerState() {
    }

    /** Called by MdServer.getServer once the server has its starting content. */
    static void attach() {
        String path = System.getProperty(STATE_PROPERTY);
        if (path == null || path.trim().length() == 0) {
            return;
        }
        final File file = new File(path.trim());
        try {
            if (file.isFile()) {
                MdServerAdmin.importContent(file, true);
            }
        } catch (Exception e) {
            System.err.println("The metadata server state " + file + " could not be read: " + e.getMessage());
        }
        synchronized (MdServerState.class) {
            if (s_hooked) {
                return;
            }
            s_hooked = true;
        }
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                save(file);
            }
        }, "metadata server state"));
    }

    /** Writes every object of the server to the file. */
    public static void save(File file) {
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            MdServerAdmin.exportContent(null, file);
        } catch (Exception e) {
            System.err.println("The metadata server state " + file + " could not be written: " + e.getMessage());
        }
    }
}
