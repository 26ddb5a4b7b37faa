package launcher;

import updater.UpdaterContext;

/**
 * This abstract class describes a possible interface for the classes that will
 * launch an application JAR. If we wanted to write a custom launcher, we
 * would extend this class and implement the launch() method.
 */
public abstract class AppLauncher {

    /**
     * Implementations return true only when the application was started, false otherwise.
     */
    public abstract boolean launch(UpdaterContext context) throws Exception;
    
}
