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
import java.util.ArrayList;
import java.util.List;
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
     * A keystore whose key "edi" has a certificate that a CA issued, as a public CA does; the CA's
     * key is in ca.p12.
     */
    static File issuedByCa(File dir) throws Exception {
        File ca = new File(dir, "ca.p12");
        File issued = keystore(dir, "issued");
        for (String command : List.of("-genkeypair -alias edi -keyalg RSA -dname CN=CA -ext bc:c -keystore " + ca,
                "-certreq -alias edi -keystore " + issued + " -file " + dir + "/issued.csr",
                "-gencert -alias edi -keystore " + ca + " -infile " + dir + "/issued.csr -outfile " + dir + "/issued.cer",
                "-exportcert -alias edi -keystore " + ca + " -file " + dir + "/ca.cer",
                "-importcert -noprompt -alias ca -keystore " + issued + " -file " + dir + "/ca.cer",
                "-importcert -alias edi -keystore " + issued + " -file " + dir + "/issued.cer")) {
            List<String> line = new ArrayList<>(List.of(JDK + "/bin/keytool", "-storepass", "changeit"));
            line.addAll(1, List.of(command.split(" ")));
            run(line.toArray(new String[0]));
        }
        return issued;
    }

    /**
     * A java.home whose lib/security/cacerts trusts the keys of the keystores given, and whose
     * bin/java leads to the real java.
     */
    static File javaHomeTrusting(File dir, File... keystores) throws Exception {
        File javaHome = new File(dir, "jdk");
        new File(javaHome, "lib/security").mkdirs();
        new File(javaHome, "bin").mkdirs();
        Files.createSymbolicLink(new File(javaHome, "bin/java").toPath(), new File(JDK, "bin/java").toPath());
        KeyStore cacerts = KeyStore.getInstance("PKCS12");
        cacerts.load(null, null);
        for (File keystore : keystores) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keystore)) {
                keys.load(in, "changeit".toCharArray());
            }
            cacerts.setCertificateEntry(keystore.getName(), keys.getCertificate("edi"));
        }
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

    /**
     * Makes the folder's edi.jar an application that first writes a MiB of error output. Run as
     * "test" it passes; run with no argument it writes a MiB of output and answers the ping as
     * EdiStandIn; run with other arguments it ends, a failed start.
     */
    static void talkative(File folder, File keystore) throws Exception {
        File source = new File(folder.getParentFile(), "Talkative.java");
        Files.writeString(source.toPath(), "public class Talkative { public static void main(String[] args) throws Exception {"
                + " System.err.print(\"e\".repeat(1 << 20)); if (args.length == 0) System.out.print(\"o\".repeat(1 << 20));"
                + " if (args.length == 0 || args[0].equals(\"test\")) EdiStandIn.main(args); } }");
        String jar = new File(folder, "edi.jar").getPath();
        run(JDK + "/bin/javac", "-cp", jar, "-d", source.getParent(), source.getPath());
        run(JDK + "/bin/jar", "--update", "--file", jar, "--main-class", "Talkative", "-C", source.getParent(), "Talkative.class");
        run(JDK + "/bin/jarsigner", "-keystore", keystore.getPath(), "-storepass", "changeit", jar, "edi");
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
