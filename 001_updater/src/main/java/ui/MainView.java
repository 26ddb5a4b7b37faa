package ui;

import application.Application;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import updater.UpdateEventListener;

/**
 * Status window of the updater. It shows each update event as it comes and closes itself once the
 * application has started; after a failure it stays open with the reason until the user closes it.
 */
public class MainView extends JFrame implements UpdateEventListener {

    private final JLabel status = new JLabel("Checking for updates...", SwingConstants.CENTER);

    public MainView() {
        super("Updater");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(status);
        setSize(480, 160);
        setLocationRelativeTo(null);
    }

    /**
     * Events come from the updater's thread, so the label is changed on the Swing thread.
     */
    private void showStatus(String text) {
        SwingUtilities.invokeLater(() -> status.setText(text));
    }

    @Override
    public void updateFileRetrieved(Application application) {
        showStatus("Version in server: " + application.getAppVersion());
    }

    @Override
    public void updateProgress(int fileCount, int fileCountTotal) {
        showStatus("Downloading file " + fileCount + " of " + fileCountTotal);
    }

    @Override
    public void updateSucceeded() {
        showStatus("Update succeeded");
    }

    @Override
    public void updateFailed(String reason) {
        showStatus(reason);
    }

    @Override
    public void applicationStarting() {
        showStatus("Starting...");
    }

    @Override
    public void applicationStarted() {
        showStatus("Started");
        SwingUtilities.invokeLater(this::dispose);
    }

    @Override
    public void applicationStartFailed(String reason) {
        showStatus(reason);
    }
}
