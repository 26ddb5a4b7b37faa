package updater;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the packaged updater the way the README does, against the update server that the
 * branding names (http://localhost:8000/), while another user's EDI answers the ping.
 */
class StartIT {

    @TempDir
    File dir;

    @AfterEach
    void stopProcesses() {
        StandIns.stopProcesses(null);
    }

    @Test
    void theWindowOpensWithTheBrandingAndTheRunIsLoggedInTheRootFolder() throws Exception {
        File server = new File(dir, "server");
        StandIns.updateFolder(server, "3.0", StandIns.keystore(dir, "signing"), new URL("http://localhost:8000/"));
        StandIns.serve(server, 8000);
        new ProcessBuilder(StandIns.JDK + "/bin/java", "-Duser.name=someone", "-jar", new File(server, "edi.jar").getPath())
                .start();

        Process updater = new ProcessBuilder("xvfb-run", "-a", StandIns.JDK + "/bin/java", "-Duser.home=" + dir,
                "-jar", "target/app/updater.jar").redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();

        File log = new File(dir, "EPSI/updater.log");
        for (int i = 0; i < 600 && !(log.exists() && Files.readString(log.toPath()).contains("update-info")); i++) {
            Thread.sleep(100);
        }
        String entry = Files.readString(log.toPath());
        assertTrue(entry.contains("\"availableVersionInServer\":\"3.0\""), entry);
        assertTrue(entry.contains("User 'someone' is currently using EDI Point of Sale"), entry);
        assertTrue(entry.contains("\"branding\":\"branding\""), entry);
        Thread.sleep(4000);
        // After the failure the window stays open with the reason, so the updater goes on running.
        assertTrue(updater.isAlive(), Files.readString(new File(dir, "out.txt").toPath()));
    }
}
