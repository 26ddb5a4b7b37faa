package updater.phases;

import edi.PingResponse;

import launcher.EdiConnectionChecker;

import updater.Main;
import updater.NotifyUserException;
import updater.UpdaterContext;

public class EdiUpdateDecisionPhase extends UpdateDecisionPhase {

    @Override
    public boolean run(UpdaterContext context) {
        // The base decision runs first and fetches update.json. The check below can only veto it.
        boolean result = super.run(context);
        int maxReconnectionAttempts = 2;
        EdiConnectionChecker connectionChecker = new EdiConnectionChecker(maxReconnectionAttempts);
        PingResponse response = null;

        try {
            response = connectionChecker.sendPingRequest();
            // Edi is not running when response is null.
            if (response != null) {
                // The message is recorded only when an update was otherwise due.
                if (result) {
                    context.getLogEntry().setExceptionMessage("EDI is running! Cannot update!");
                }
                result = false;
            }
        } catch (Exception ex) {
            // A failed check is only logged, so the base decision stands.
            context.getLogger().error("Error when checking whether EDI is running or not!", ex);
        }

        if (response != null) {
            String currentUser = System.getProperty("user.name");
            // Show the user a message that EDI is running and we need user to close it with the correct user session.
            if (currentUser != null && !currentUser.equalsIgnoreCase(response.getUsername())) {
                context.setAppToStart(null); // this way we prevent the automatic startup of another app.
                throw new NotifyUserException("<html>User '"
                    + response.getUsername()
                    + "' is currently using "
                    + Main.getBrandingProperties().getProperty("edi.title", "Exampleco POS")
                    + "<br />"
                    + "Please log out with user '"
                    + response.getUsername() + "'</html>");
            }
        }
        return result;
    }
    
    @Override
    public void rollback() {}
}
