/*
 * Runs a JAR in a child Java process with the single argument "test" and treats its standard
 * output as a pass or fail verdict.
 */
package launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppTester extends JarStarter {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    public AppTester() {
        super(false);
    }
    
    
    /**
     * Blocks until the child closes its standard output, because the copy reads to end of stream;
     * returns false if the process cannot start or reading fails.
     */
    public boolean test(File jarFile) {
        // Stderr is discarded, so the child never blocks on a full stderr pipe.
        ProcessBuilder builder = getProcessBuilder(jarFile.getAbsolutePath(), "test").redirectError(ProcessBuilder.Redirect.DISCARD);
        try {
            Process process = builder.start();
            try (InputStream is = process.getInputStream()) {
                StringWriter sw = new StringWriter();
                IOUtils.copy(is, sw);
                String result = sw.toString();
                logger.debug("{} output: {}", Arrays.toString(builder.command().toArray()), result);
                // The whole trimmed output must equal the word, ignoring case: "Success" plus a
                // newline passes, "test success" fails.
                return "success".equalsIgnoreCase(result.trim());
            }
        } catch (IOException ex) {
            logger.error("Failed to test JAR", ex);
            return false;
        }
    }
    
    
}
