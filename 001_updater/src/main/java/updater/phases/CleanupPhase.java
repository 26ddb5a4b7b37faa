/*
 * Deletes the update staging folder. A deletion failure is only logged, and the phase always
 * returns true, so cleanup never fails an update.
 */
package updater.phases;

import java.io.IOException;

import updater.UpdaterContext;
import updater.Utils;

public class CleanupPhase implements UpdatePhase {

    @Override
    public boolean run(UpdaterContext context) {
        try {
            Utils.cleanNewVersionDir();
        } catch (IOException ex) {
            context.getLogger().error("Failed to clean new version directory", ex);
        }
        return true;
    }

    @Override
    public void rollback() {
    }
}
