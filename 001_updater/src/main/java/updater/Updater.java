/*
 * Runs a list of update phases in the order added, all sharing one context. When a phase fails, it
 * and every phase before it are rolled back in reverse order before the failure is reported.
 */
package updater;

import java.util.ArrayList;
import java.util.ListIterator;

import updater.phases.UpdatePhase;

public class Updater {
    
    private final ArrayList<UpdatePhase> updatePhases;
    private final UpdaterContext context;

    public Updater(UpdaterContext context) {
        this.context = context;
        updatePhases = new ArrayList<>();
    }
    
    /**
     * With phases A, B, C and B failing, B then A are rolled back and C never runs. A
     * NotifyUserException counts as failure and is rethrown after rollback; other exceptions pass
     * out with no rollback. An empty list returns true.
     */
    public boolean start() {
        ListIterator<UpdatePhase> it = updatePhases.listIterator();
        while (it.hasNext()) {
            UpdatePhase phase = it.next();
            boolean phaseSuccess;
            NotifyUserException exceptionToThrow = null;
            try {
                phaseSuccess = phase.run(context);
            } catch (NotifyUserException ex) {
                phaseSuccess = false;
                exceptionToThrow = ex;
            }
            
            if (!phaseSuccess) {
                phase.rollback();
                // previous() first returns the phase that next() just gave, which is skipped, so the
                // failed phase is rolled back once.
                it.previous();
                while (it.hasPrevious()) {
                    phase = it.previous();
                    phase.rollback();
                }
                if (exceptionToThrow != null) {
                    throw exceptionToThrow;
                }
                return false;
            }
        }
        return true;
    }
    
    public void addPhase(UpdatePhase phase) {
        updatePhases.add(phase);
    }
    
    public boolean removePhase(UpdatePhase phase) {
        return updatePhases.remove(phase);
    }
}
