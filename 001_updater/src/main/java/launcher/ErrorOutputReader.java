/*
 * Runs a JAR once more to collect the beginning of its error output, reading stderr into a fixed
 * buffer under a time limit before ending the child.
 */
package launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorOutputReader extends JarStarter {

    private final Logger logger = LoggerFactory.getLogger(ErrorOutputReader.class);

    public ErrorOutputReader() {
        super(false);
    }

    
    /**
     * Returns up to 2048 bytes of the child's stderr read within about 2 s, then ends the child.
     * Returns null if nothing arrived or the child could not be started.
     */
    public String getErrorOutput(File jarFile, String... params) {
        ProcessBuilder builder = getProcessBuilder(jarFile.getAbsolutePath(), params);
        try {
            Process process = builder.start();
            InputStream is = process.getErrorStream();
            byte[] buffer = new byte[2048];
            int offset = readInputStreamWithTimeout(is, buffer, 2_000);
            process.destroy();
            if (offset <= 0) return null;
            // Decodes the whole 2048-byte buffer with the platform charset; unfilled bytes stay
            // zero and become NUL characters, which the next line strips, so 100 bytes read leave
            // 1948 to remove.
            String result = new String(buffer);
            result = result.replaceAll("\0", "");
            logger.debug("{} output: {}", Arrays.toString(builder.command().toArray()), result);
            return result;

        } catch (IOException ex) {
            logger.error("Failed to start JAR", ex);
            return null;
        }
    }

    /**
     * Asks only for bytes already available, so each read returns without blocking; when nothing
     * is available the length is 0 and read returns 0, so the loop keeps polling until the
     * deadline or a full buffer.
     */
    private int readInputStreamWithTimeout(InputStream is, byte[] buffer, int timeoutMillis) throws IOException {
        int bufferOffset = 0;
        long maxTimeMillis = System.currentTimeMillis() + timeoutMillis;
        int readResult;
        while (System.currentTimeMillis() < maxTimeMillis && bufferOffset < buffer.length) {
            int readLength = Math.min(is.available(), buffer.length - bufferOffset);
            readResult = is.read(buffer, bufferOffset, readLength);
            if (readResult == -1)
                break;
            bufferOffset += readResult;
        }
        return bufferOffset;
    }

}
