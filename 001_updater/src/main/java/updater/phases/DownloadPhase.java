/*
 * Downloads the server version through a Downloader whose file listeners unpack and verify the
 * downloaded files, and passes per-file progress on to its own listeners. A failure is logged,
 * stored in the log entry and ends the phase with false; rollback does nothing.
 */
package updater.phases;

import downloader.Downloader;
import downloader.JarUnpacker;
import downloader.ProgressListener;

import java.io.File;
import java.util.ArrayList;

import updater.UpdaterContext;

import verifier.JarVerifier;

public class DownloadPhase implements UpdatePhase, ProgressListener {

    private final Downloader downloader;
    private final ArrayList<ProgressListener> progressListeners;

    public DownloadPhase() throws Exception {
        this.downloader = new Downloader();
        downloader.addFileListener(new JarUnpacker());
        downloader.addFileListener(new JarVerifier());
        this.progressListeners = new ArrayList<>();
    }
    
    @Override
    public boolean run(UpdaterContext context) {
        try {
            downloader.addProgressListener(this);
            // Requires versionInServer, which the decision phase sets earlier.
            downloader.download(context.getVersionInServer());
            return true;
        } catch (Exception ex) {
            context.getLogger().error("Failed to download updated app", ex);
            context.getLogEntry().setExceptionMessage(ex);
            return false;
        }
    }

    @Override
    public void rollback() {
    }

    @Override
    public void progress(File downloadedFile, int index, int total) {
        // Relays progress in registration order; UpdaterProcessor turns it into index/total
        // updates for its event listeners.
        for (ProgressListener listener : this.progressListeners) {
            listener.progress(downloadedFile, index, total);
        }
    }
    
    public void addProgressListener(ProgressListener listener) {
        this.progressListeners.add(listener);
    }
    
    public boolean removeProgressListener(ProgressListener listener) {
        return this.progressListeners.remove(listener);
    }
}
