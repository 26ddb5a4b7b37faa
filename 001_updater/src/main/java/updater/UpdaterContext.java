/*
 * Shared state handed through the update run: the installed and server versions, the version to
 * launch, the codebase URL, a log entry and a logger.
 */
package updater;

import application.ApplicationJsonFile;

import java.net.URL;

import log.LogEntry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdaterContext {
    
    private final Logger logger = LoggerFactory.getLogger(UpdaterContext.class);
    private LogEntry logEntry = new LogEntry();
    private ApplicationJsonFile currentVersion;
    private ApplicationJsonFile versionInServer;
    private ApplicationJsonFile appToStart;
    private URL codebase;
    
    public LogEntry getLogEntry() {
        return logEntry;
    }

    public void setLogEntry(LogEntry logEntry) {
        this.logEntry = logEntry;
    }

    public ApplicationJsonFile getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Fills appToStart and codebase only when still unset, so earlier values win: with codebase
     * null and the version's codebase X, codebase becomes X, and a later call with Y keeps X. A
     * null version with codebase unset throws NullPointerException.
     */
    public void setCurrentVersion(ApplicationJsonFile currentVersion) {
        this.currentVersion = currentVersion;
        if (appToStart == null) {
            this.appToStart = currentVersion;
        }
        if (codebase == null) {
            this.codebase = currentVersion.getCodebase();
        }
    }
    
    public URL getCodebase() {
        return codebase;
    }

    public void setCodebase(URL codebase) {
        this.codebase = codebase;
    }

    public Logger getLogger() {
        return logger;
    }

    public ApplicationJsonFile getAppToStart() {
        return appToStart;
    }
    
    /**
     * Replaces appToStart outright, unlike setCurrentVersion, which fills it only when null.
     */
    public void setAppToStart(ApplicationJsonFile appToStart) {
        this.appToStart = appToStart;
    }

    public ApplicationJsonFile getVersionInServer() {
        return versionInServer;
    }

    public void setVersionInServer(ApplicationJsonFile versionInServer) {
        this.versionInServer = versionInServer;
    }
    
}
