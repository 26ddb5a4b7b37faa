/*
 * Declares a single callback that receives an Application file announced as available.
 */
package updater;

import application.Application;

public interface UpdaterFileListener {
    void updateFileAvailable(Application file);
}
