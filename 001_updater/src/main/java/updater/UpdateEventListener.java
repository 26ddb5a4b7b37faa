/*
 * Callbacks reporting update file retrieval, progress counts, update outcome and application start
 * outcome to an observer such as MainView.
 */
package updater;

import application.Application;

public interface UpdateEventListener {

    void updateFileRetrieved(Application application);
    void updateProgress(int fileCount, int fileCountTotal);
    void updateSucceeded();
    void updateFailed(String reason);
    void applicationStarting();
    void applicationStarted();
    void applicationStartFailed(String reason);
}
