/*
 * Attaches one console appender and one file appender, sharing a single pattern layout, to a given
 * group of log4j loggers, and detaches them again. Setters must be called before open, which
 * builds the layout from bundle patterns, creates the appenders, sets each logger's level and
 * turns off additivity. makeLogFileAppender resolves the file path from a configured or default
 * directory and a configured or timestamp-based name, which getLogFile returns afterwards. close
 * removes the same appender instances from every logger and closes them.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.workspace.WAdminResource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ActionLogger {
    protected static WAdminResource bundle = new WAdminResource(ActionLogger.class);
    private String prefix; // prefix of the generated log file name
    private Collection<Logger> loggers;
    private boolean consoleEnabled = false;
    private boolean timestampsEnabled = false;
    private boolean debug = false;
    /**
     * INFO unless setLogLevel changes it; applied to every logger in open.
     */
    private Level level = Level.INFO;
    private Appender fileAppender;
    private Appender consoleAppender;
    private String logFileName;
    private String logFileDirectory;
    /**
     * Full path of the log file, set only by makeLogFileAppender, so it is null before open.
     */
    private String logFile;

    public ActionLogger(String prefix, Collection<Logger> loggers) {
        this.prefix = prefix;
        this.loggers = loggers;
    }

    public void setConsoleEnabled(boolean consoleEnabled) {
        this.consoleEnabled = consoleEnabled;
    }

    public void setTimestampsEnabled(boolean timestampsEnabled) {
        this.timestampsEnabled = timestampsEnabled;
    }

    public void setLogLevel(org.apache.log4j.Level level) {
        this.level = level;
        // Only DEBUG switches open to the debug pattern; other levels leave the flag unchanged.
        if (org.apache.log4j.Level.DEBUG.equals(level)) {
            debug = true;
        }
    }

    public void setLogFileName(String logfileName) {
        this.logFileName = logfileName;
    }

    public void setLogFileDirectory(String logfileDir) {
        this.logFileDirectory = logfileDir;
    }

    public String getLogFile() {
        return logFile;
    }

    public void open() throws IOException {
        // With no loggers, no appenders are made and logFile stays null.
        if ((loggers == null) || loggers.isEmpty()) {
            return;
        }

        // The pattern is an optional timestamp prefix plus a space, followed by either the debug
        // or the normal pattern.
        String logPattern = (timestampsEnabled ? (bundle.getString("ActionLogger.LogPatternTimePrefix.txt") + " ") : "") +
                            (debug ? bundle.getString("ActionLogger.LogPatternDebug.txt") : bundle.getString("ActionLogger.LogPattern.txt"));
        Layout layout = new org.apache.log4j.PatternLayout(logPattern);

        if (consoleEnabled) {
            consoleAppender = new ConsoleAppender(layout);
            consoleAppender.setName("SASConsoleAppender");
        }

        makeLogFileAppender(layout);

        for (Logger logger : loggers) {
            logger.setLevel(this.level);
            // With additivity off, events go only to the appenders attached here, not also to
            // ancestor loggers' appenders.
            logger.setAdditivity(false);

            if (consoleAppender != null) {
                logger.addAppender(consoleAppender);
            }

            if (fileAppender != null) {
                logger.addAppender(fileAppender);
            }

        }

    }

    /**
     * Nothing is detached unless open created appenders; the loggers' levels and additivity set by
     * open are left as they are.
     */
    public void close() {
        if ((loggers == null) || loggers.isEmpty()) {
            return;
        }

        for (Logger logger : loggers) {
            if (consoleAppender != null) {
                logger.removeAppender(consoleAppender);
            }

            if (fileAppender != null) {
                logger.removeAppender(fileAppender);
            }

        }

        if (consoleAppender != null) {
            consoleAppender.close();
        }

        if (fileAppender != null) {
            fileAppender.close();
        }
    }

    /** Configures and makes the log file. */
    protected void makeLogFileAppender(Layout layout) throws IOException {
        // Reset so that returning early below leaves no appender from an earlier open.
        fileAppender = null;
        String fileSep = System.getProperty("file.separator");

        StringBuffer sb = new StringBuffer();

        // if log directory not set, make one
        if (this.logFileDirectory == null) {

            // The default directory is stored in the field, so later opens reuse it instead of
            // computing it again.
            this.logFileDirectory = getDefaultLogDirectory(null, null);

            if (this.logFileDirectory == null) {
                return;
            }

            sb.append(this.logFileDirectory);

            if ( !this.logFileDirectory.endsWith(fileSep)) {
                sb.append(fileSep);
            }
        }

        else {
            sb.append(this.logFileDirectory);

            if ( !this.logFileDirectory.endsWith(fileSep)) {
                sb.append(fileSep);
            }
        }

        // If mkdirs fails, a message is printed and the field is cleared, but the path already in
        // sb is still used for the file below.
        File dirFile = new File(this.logFileDirectory);

        if ( !dirFile.exists()) {
            if ( !dirFile.mkdirs()) {
                System.err.println(bundle.formatString("ToolHandler.UnableToCreateLogDir.fmt.txt", this.logFileDirectory));
                this.logFileDirectory = null;
            }
        }

        if ((this.logFileName == null) || (this.logFileName.length() == 0)) {
            // The generated name is prefix, an underscore, twelve date-time digits and ".log", and
            // it is stored in logFileName, so a later open reuses it.
            SimpleDateFormat sdf = new SimpleDateFormat("_yyMMddHHmmss'.log'");
            String suffix = sdf.format(new Date());
            this.logFileName = this.prefix + suffix;
            sb.append(this.logFileName);
        } else {
            sb.append(this.logFileName);
        }

        this.logFile = sb.toString();

        // append=false truncates any existing file at that path.
        fileAppender = new FileAppender(layout, this.logFile, false);
    }

    /**
     * Create and return a default directory for logging
     */
    public static String getDefaultLogDirectory(String application, String version) {

        String appData = getAppDataPath();
        String dirPath = "";
        String separator = System.getProperty("file.separator");

        // For example, app data "/home/u", application "Tool" and a null version give
        // "/home/u/SAS/Tool/Logs" with "/" as the separator.
        dirPath = appData + separator + "SAS";

        if (application != null) {
            dirPath += separator + application;
        }

        if (version != null) {
            dirPath += separator + version;
        }

        dirPath += separator + "Logs";

        File dirFile = new File(dirPath);

        // null is returned only when the directory is missing and cannot be created.
        if ( !dirFile.exists()) {
            if ( !dirFile.mkdirs()) {
                System.err.println(bundle.formatString("ActionLogger.UnableToCreateLogDir.fmt.txt", dirPath));
                dirPath = null;
            }
        }

        return dirPath;
    }

    public static String getAppDataPath() {
        String appData = null;

        // Precedence: this system property if it names an existing directory, then the APPDATA
        // environment variable, then user.home.
        appData = System.getProperty("sas.appdatapath");
        
        if (appData != null) {
            File appDataFile = new File(appData);
            if (appDataFile.exists() && appDataFile.isDirectory()) {
                return appData;
            } else {
               appData = null; 
            }
        }
        
        try {
            appData = System.getenv("APPDATA");
        } catch (SecurityException ex) {
            System.err.println( ex.getMessage() );
        }

        if (appData == null) {
            appData = System.getProperty("user.home");
        }

        return appData;
    }

    public boolean deleteLogFile() {
        boolean deleted = false;

        // Before open the bare file name is used, relative to the working directory; if both are
        // null the File constructor throws NullPointerException.
        File tempFile = new File(this.logFile != null ? this.logFile : this.logFileName);
        deleted = tempFile.delete();

        return deleted;
    }
}
