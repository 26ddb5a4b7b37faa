package launcher;

import java.io.File;
import java.io.IOException;

/**
 * Always uses the plain java launcher, even on Windows, because it passes consoleless false.
 */
public class ProcessStarter extends JarStarter {

    public ProcessStarter() {
        super(false);
    }
    
    
    /**
     * Starts Java process with the supplied JAR and waits for it to finish
     * 
     * @param jarFile Path of the JAR file to be started
     * @return Exit value of the started process
     * @throws IOException
     * @throws InterruptedException 
     */
    public int start(File jarFile) throws IOException, InterruptedException {
        // Runs the JAR with no arguments.
        Process process = getRunningProcess(jarFile.getAbsolutePath());
        process.waitFor();
        return process.exitValue();
    }
    
}
