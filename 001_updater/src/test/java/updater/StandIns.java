package updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

/**
 * The stand-ins the updater's tests run against: signing keys, the trust store that JarVerifier
 * reads, update folders made by stubs/update-server and served over HTTP on loopback, and the
 * processes these tests start.
 */
class StandIns {

    static final String JDK = System.getProperty("java.home");

    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }

    /** A keystore holding the signing key "edi", password changeit. */
    static File keystore(File dir, String name) throws Exception {
        File keystore = new File(dir, name + ".p12");
        run(JDK + "/bin/keytool", "-genkeypair", "-alias", "edi", "-keyalg", "RSA", "-dname", "CN=" + name,
                "-validity", "2", "-keystore", keystore.getPath(), "-storepass", "changeit");
        return keystore;
    }

    /**
     * A java.home whose lib/security/cacerts trusts the key of the keystore given, and whose
     * bin/java leads to the real java.
     */
    static File javaHomeTrusting(File dir, File keystore) throws Exception {
        File javaHome = new File(dir, "jdk");
        new File(javaHome, "lib/security").mkdirs();
        new File(javaHome, "bin").mkdirs();
        Files.createSymbolicLink(new File(javaHome, "bin/java").toPath(), new File(JDK, "bin/java").toPath());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyStore cacerts = KeyStore.getInstance("PKCS12");
        cacerts.load(null, null);
        cacerts.setCertificateEntry("edi", keys.getCertificate("edi"));
        try (FileOutputStream out = new FileOutputStream(new File(javaHome, "lib/security/cacerts"))) {
            cacerts.store(out, "changeit".toCharArray());
        }
        return javaHome;
    }

    /** Makes the update folder for a version with stubs/update-server/make-update-folder.sh. */
    static void updateFolder(File folder, String version, File keystore, URL codebase) throws Exception {
        run("bash", "../stubs/update-server/make-update-folder.sh", folder.getPath(), version, keystore.getPath(),
                codebase.toString());
    }

    /** A jar without Main-Class holding one entry, signed when a keystore is given. */
    static File jar(File jar, File keystore) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            out.putNextEntry(new ZipEntry("receipt-logo.txt"));
            out.write("logo".getBytes(StandardCharsets.UTF_8));
        }
        if (keystore != null) {
            run(JDK + "/bin/jarsigner", "-keystore", keystore.getPath(), "-storepass", "changeit", jar.getPath(), "edi");
        }
        return jar;
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Serves the folder over HTTP on loopback with python3 -m http.server. */
    static Process serve(File folder, int port) throws Exception {
        Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
                "--directory", folder.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(folder.getParentFile(), "http.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return server;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("update server did not start");
    }

    /** Ends every process these tests started, but the one given. */
    static void stopProcesses(Process keep) {
        ProcessHandle.current().descendants()
                .filter(process -> keep == null || process.pid() != keep.pid())
                .forEach(process -> {
                    process.destroyForcibly();
                    process.onExit().orTimeout(10, TimeUnit.SECONDS).join();
                });
    }
}
