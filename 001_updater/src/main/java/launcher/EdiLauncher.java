/*
 * Starts the application version chosen in the context as a separate process, then confirms it
 * came up by pinging it. On success the reported server version goes into the log entry; on
 * failure the JAR is run again to capture its error output for the log entry.
 */
package launcher;

import application.ApplicationJsonFile;

import edi.PingResponse;

import updater.UpdaterContext;

public class EdiLauncher extends AppLauncher {
    
    /**
     * Shared by every instance; set by Main before launching, and when null the JAR gets no extra
     * arguments.
     */
    private static String[] epsiCommandLineArguments;

    public static void setEpsiCommandLineArguments(String[] args) {
        epsiCommandLineArguments = args;
    }
    
    @Override
    public boolean launch(UpdaterContext context) throws Exception {
        ApplicationJsonFile versionToStart = context.getAppToStart();
        if (versionToStart != null) {
            context.getLogger().info("Starting version {}", versionToStart.getAppVersion());
            JarStarter jarStarter = new JarStarter(true);
            try {
                // A start failure is only printed; the ping below then decides the result.
                jarStarter.getSeparaterProcess(versionToStart.getMainJarFile().getFile().getAbsolutePath(), epsiCommandLineArguments);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            int maxReconnectionAttempts = 3;
            EdiConnectionChecker connectionChecker = new EdiConnectionChecker(maxReconnectionAttempts);
            PingResponse response = connectionChecker.sendPingRequest();
            if (response != null) {
                context.getLogger().info("Version started {}", response.getServerVersion());
                context.getLogEntry().setStartedVersion(response.getServerVersion());
            } else {
                ErrorOutputReader outputReader = new ErrorOutputReader();
                String out = outputReader.getErrorOutput(versionToStart.getMainJarFile().getFile(), epsiCommandLineArguments);
                context.getLogEntry().setExceptionMessage(out);
            }
            return response != null;
        }
        else {
            return false;
        }
    }
}
