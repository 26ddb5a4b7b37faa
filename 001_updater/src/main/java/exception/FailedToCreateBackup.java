/*
 * Checked exception carrying a message and cause for a failed backup.
 */
package exception;

public class FailedToCreateBackup extends Exception {

    public FailedToCreateBackup(String message, Throwable cause) {
        super(message, cause);
    }
    
}
