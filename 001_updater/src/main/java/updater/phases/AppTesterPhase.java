/*
 * Succeeds only if AppTester accepts the server version's main jar file; it needs versionInServer
 * set and has nothing to roll back.
 */
package updater.phases;

import launcher.AppTester;

import updater.UpdaterContext;

public class AppTesterPhase implements UpdatePhase {

    private AppTester appTester;

    @Override
    public boolean run(UpdaterContext context) {
        appTester = new AppTester();
        return appTester.test(context.getVersionInServer().getMainJarFile().getFile());
    }

    @Override
    public void rollback() {
    }
}
