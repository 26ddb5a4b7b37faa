/*
 * Checked exception carrying a message and cause for a failed update file download.
 */
package exception;

public class FailedToDownloadUpdateFile extends Exception {

    public FailedToDownloadUpdateFile(String message, Throwable cause) {
        super(message, cause);
    }
    
}
