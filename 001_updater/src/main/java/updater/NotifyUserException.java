/*
 * Unchecked failure that Updater rethrows after rolling back the phases run.
 */
package updater;

public class NotifyUserException extends RuntimeException {

    public NotifyUserException(String message) {
        super(message);
    }
    
}
