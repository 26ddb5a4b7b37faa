/*
 * Drives one update-and-launch cycle and relays its progress to UpdateEventListener instances. run
 * reads the cached update.json as the current version, or sets the codebase when there is none. It
 * then builds an Updater from the decision, download, test, directory-update and cleanup phases,
 * launches the app through the given AppLauncher, and always ends by logging the context's
 * LogEntry. The processor registers itself on the decision and download phases, so their callbacks
 * (updateFileAvailable, progress) arrive here and are passed on to every registered event
 * listener. The decision phase can be replaced through setUpdateDecisionPhase before run.
 */
package updater;

import application.Application;
import application.ApplicationJsonFile;

import downloader.ProgressListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import launcher.AppLauncher;

import log.LogEntry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import updater.phases.AppTesterPhase;
import updater.phases.CleanupPhase;
import updater.phases.DirectoryUpdatePhase;
import updater.phases.DownloadPhase;
import updater.phases.UpdateDecisionPhase;

/**
 * Here will be tested whether any update available, then if available updates
 * will download them and install they automatically,
 * if error happens while downloading or installing updates, 
 * ensures that the user still can start application, 
 * if everything works fine, then start application.
 * 
 */
public class UpdaterProcessor implements UpdaterFileListener, ProgressListener {

    Logger logger = LoggerFactory.getLogger(Main.class);

    private final UpdaterContext context;
    /**
     * Notified in registration order; the list is iterated directly, so a listener must not add or
     * remove listeners from inside a callback.
     */
    private final ArrayList<UpdateEventListener> eventListeners;
    private final URL codebase;

    /**
     * Null until run creates a default one, unless a subclass such as EdiUpdateDecisionPhase was
     * injected through the setter.
     */
    private UpdateDecisionPhase updateDecisionPhase;

    public UpdaterProcessor(final UpdaterContext context, final URL codebase) {
        this.context = context;
        this.eventListeners = new ArrayList<>();
        this.codebase = codebase;
    }
    
    /**
     * Synchronized so concurrent runs are serialized; the same monitor is the one sendLogEntry
     * waits on.
     */
    public synchronized void run(AppLauncher appLauncher) throws Exception {        
        try {
            logger.info("===START===");
            File cachedUpdateFile = Utils.getCachedUpdateFile();
            // No cached update.json means nothing is installed yet, so there is no current version
            // and the decision phase treats any server version as an update.
            if (cachedUpdateFile == null) {
                // first load
                logger.info("First time loading");
                getContext().setCodebase(codebase);
            } else {
                ApplicationJsonFile currentApp = new ApplicationJsonFile(cachedUpdateFile);
                getContext().setCurrentVersion(currentApp);
                getContext().getLogEntry().setCurrentVersion(currentApp.getAppVersion());
            }

            if (updateDecisionPhase == null) {
                updateDecisionPhase = new UpdateDecisionPhase();
            }
            
            updateDecisionPhase.addUpdaterFileListener(this);
            
            DownloadPhase downloadPhase = new DownloadPhase();
            downloadPhase.addProgressListener(this);
            
            Updater updater = new Updater(getContext());
            updater.addPhase(updateDecisionPhase);
            updater.addPhase(downloadPhase);
            updater.addPhase(new AppTesterPhase());
            updater.addPhase(new DirectoryUpdatePhase());
            updater.addPhase(new CleanupPhase());
            
            // The app is launched whether or not an update happened; a false result only
            // suppresses the success notification.
            if (updater.start()) {
                notifyUpdateSucceeded();
            }
            
            
            launchApp(appLauncher);
        } catch (NotifyUserException e) {
            getContext().getLogEntry().setExceptionMessage(e);
            notifyApplicationStartFailed(e.getMessage());
        } catch (Throwable e) {
            getContext().getLogEntry().setExceptionMessage(e);
            notifyApplicationStartFailed("");
            throw e;
        } finally {
            sendLogEntry();
            logger.info("===END===");
        }
    }

    private void launchApp(AppLauncher appLauncher) throws Exception {
        // A null launcher skips launching and all start notifications.
        if (appLauncher != null) {
            notifyApplicationStarting();
            if (appLauncher.launch(getContext())) {
                notifyApplicationStarted();
            } else {
                String recoveryMessage = "Failed to launch EPSI";
                // The recovery message from the server descriptor replaces the default text only
                // when a server version was fetched.
                if (getContext().getVersionInServer() != null) {
                    recoveryMessage = getContext().getVersionInServer().getRecoveryMessage();
                }
                notifyApplicationStartFailed(recoveryMessage);
            }
        }
    }

    /**
     * Logs the entry and then blocks on this monitor until a timer wakes it up,
     * giving the log some time to be sent.
     */
    private synchronized void sendLogEntry() {
        Logger logEntryLogger = LoggerFactory.getLogger(LogEntry.class);
        logEntryLogger.info(getContext().getLogEntry().toJsonString());
        // This thread holds the monitor from scheduling until wait() releases it, so the timer
        // task cannot notify early and the wakeup is not lost even if the timer fires at once.
        final Timer timer = new Timer("wait-for-log-sending-timer");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (UpdaterProcessor.this) {
                    UpdaterProcessor.this.notifyAll();
                }
                // Cancelling ends the timer's background thread once its single task has run.
                timer.cancel();
            }
        }, 3000); // we wait 3 seconds.
        try {
            // wait releases the monitor, which is also held re-entrantly from run, so the timer
            // thread can enter and notify.
            this.wait();
        } catch (InterruptedException ex) {
            logger.error("", ex);
        }
    }

    public void addUpdateEventListener(UpdateEventListener listener) {
        this.eventListeners.add(listener);
    }
    
    public boolean removeUpdateEventListener(UpdateEventListener listener) {
        return this.eventListeners.remove(listener);
    }

    private void notifyUpdateSucceeded() {
        for (UpdateEventListener l : eventListeners) {
            l.updateSucceeded();
        }

    }

    private void notifyApplicationStarting() {
        for (UpdateEventListener l : eventListeners) {
            l.applicationStarting();
        }
    }

    public void notifyApplicationStarted() {
        for (final UpdateEventListener l : eventListeners) {
            l.applicationStarted();
        }
    }

    public void notifyApplicationStartFailed(String message) {
        for (final UpdateEventListener l : eventListeners) {
            l.applicationStartFailed(message);
        }
    }

    @Override
    public void updateFileAvailable(Application updaterFile) {
        // Records the server's version in the log entry before listeners see it.
        getContext().getLogEntry().setAvailableVersionInServer(updaterFile.getAppVersion());
        for (final UpdateEventListener l : eventListeners) {
            l.updateFileRetrieved(updaterFile);
        }
    }

    @Override
    public void progress(File downloadedFile, int index, int total) {
        // Only the counters are forwarded; the downloaded file is dropped.
        for (final UpdateEventListener l : eventListeners) {
            l.updateProgress(index, total);
        }
    }

    public UpdaterContext getContext() {
        return context;
    }

    public UpdateDecisionPhase getUpdateDecisionPhase() {
        return updateDecisionPhase;
    }

    public void setUpdateDecisionPhase(UpdateDecisionPhase updateDecisionPhase) {
        this.updateDecisionPhase = updateDecisionPhase;
    }
}
