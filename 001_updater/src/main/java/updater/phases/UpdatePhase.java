/*
 * One update step; run reports success, rollback undoes its changes.
 */
package updater.phases;

import updater.UpdaterContext;

public interface UpdatePhase {
    boolean run(UpdaterContext context);
    void rollback();
}
