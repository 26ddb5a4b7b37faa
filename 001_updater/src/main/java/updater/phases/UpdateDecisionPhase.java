/*
 * First phase: it fetches update.json from the codebase into the update folder, stores it on the
 * context as the server version and notifies file listeners. It returns true when an update is
 * needed. Any failure, including a missing or unreadable descriptor, yields false, so none of the
 * installing phases should be taken as having run.
 */
package updater.phases;

import application.Application;
import application.ApplicationJsonFile;

import exception.FailedToDownloadUpdateFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import updater.UpdaterContext;
import updater.UpdaterFileListener;
import updater.Utils;

public class UpdateDecisionPhase implements UpdatePhase {

    private final ArrayList<UpdaterFileListener> updaterFileListeners;

    public UpdateDecisionPhase() {
        this.updaterFileListeners = new ArrayList<>();
    }
    
    @Override
    public boolean run(UpdaterContext context) {
        ApplicationJsonFile appToStart = context.getAppToStart();
        if (appToStart != null) {
            context.getLogger().info("Current version: {}", appToStart.getAppVersion());
        }
        try {
            ApplicationJsonFile newUpdateFile = getUpdateFileFromServer(context.getCodebase());
            // Stored before the version comparison, so later phases and the launcher's recovery
            // message see it even when no update is needed.
            context.setVersionInServer(newUpdateFile);
            if (newUpdateFile != null) {
                context.getLogger().info("Version in server: {}", newUpdateFile.getAppVersion());
                notifyUpdaterFileListeners(newUpdateFile);
            }
            // The comparison uses the cached current version, not appToStart.
            return currentVersionDiffersFrom(context.getCurrentVersion(), newUpdateFile);
        } catch (Throwable ex) {
            context.getLogger().error("Failed to download udpate file!", ex);
            context.getLogEntry().setExceptionMessage(ex);
            return false;
        }
    }

    @Override
    public void rollback() {}

    private boolean currentVersionDiffersFrom(ApplicationJsonFile oldUpdateFile, ApplicationJsonFile newUpdateFile) {
        // The comparison ignores case, so a cached 1.2A against a server 1.2a means no update; a
        // missing cached version always means an update.
        return oldUpdateFile == null || !oldUpdateFile.getAppVersion().equalsIgnoreCase(newUpdateFile.getAppVersion());
    }

    private ApplicationJsonFile getUpdateFileFromServer(URL codebase) throws FailedToDownloadUpdateFile, IOException {
        File updateFileInServer = Utils.downloadUpdateFile(codebase, Utils.getNewVersionDir());
        return new ApplicationJsonFile(updateFileInServer);
    }

    public void addUpdaterFileListener(UpdaterFileListener listener) {
        this.updaterFileListeners.add(listener);
    }

    public boolean removeUpdaterFileListener(UpdaterFileListener listener) {
        return updaterFileListeners.remove(listener);
    }

    private void notifyUpdaterFileListeners(Application updaterFile) {
        for (UpdaterFileListener listener : this.updaterFileListeners) {
            listener.updateFileAvailable(updaterFile);
        }
    }
}
