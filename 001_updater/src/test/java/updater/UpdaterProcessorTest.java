/*
 * Each test writes an update folder into the served server directory, calls run, and then checks
 * four things: the ordered event list that an Events listener collected, the files in the cache
 * under the temporary home, the LogEntry and updater.log, and the child processes left behind. All
 * tests share one temporary directory, one HTTP server process, and user.home and java.home values
 * that standIns sets once. Before each test the cache and the served folder are emptied. After
 * each test every process is ended except the HTTP server, so an application started by one test
 * cannot answer the ping in the next.
 */
package updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import launcher.EdiLauncher;

import log.LogEntry;

import org.apache.commons.compress.java.util.jar.Pack200;
import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import updater.phases.EdiUpdateDecisionPhase;

/**
 * Runs the updater's jobs through UpdaterProcessor.run(new EdiLauncher()) with
 * EdiUpdateDecisionPhase, as Main joins them, against update folders served on loopback.
 */
class UpdaterProcessorTest {

    /**
     * Static, so the keystores, the trusting java home and the served folder are made only once
     * for all tests.
     */
    @TempDir
    static File dir;
    static File server;
    static Process http;
    static URL codebase;
    static File trusted;
    static File untrusted;
    static File issued;
    static File cache;
    /**
     * Holds the java.home value from before standIns replaced it, since System.setProperty returns
     * the previous value; stopServer puts it back.
     */
    static String javaHome;

    /** What the window would show, one entry an event. */
    static class Events extends ArrayList<String> implements UpdateEventListener {
        /**
         * Filled by run only after processor.run has returned, from the processor's context, so
         * tests can check the versions and the exception message of that run.
         */
        LogEntry logEntry;

        public void updateFileRetrieved(Application application) {
            add("retrieved " + application.getAppVersion());
        }

        public void updateProgress(int fileCount, int fileCountTotal) {
            add("file " + fileCount + " of " + fileCountTotal);
        }

        public void updateSucceeded() {
            add("succeeded");
        }

        /**
         * The "update failed: " prefix differs from the "failed: " prefix of a failed start, so
         * the expected lists show which of the two happened.
         */
        public void updateFailed(String reason) {
            add("update failed: " + reason);
        }

        public void applicationStarting() {
            add("starting");
        }

        public void applicationStarted() {
            add("started");
        }

        public void applicationStartFailed(String reason) {
            add("failed: " + reason);
        }
    }

    @BeforeAll
    static void standIns() throws Exception {
        // Set before anything reads it, so the cache lands in dir/home/EPSI/Cache and updater.log
        // in dir/home/EPSI.
        System.setProperty("user.home", new File(dir, "home").getPath());
        trusted = StandIns.keystore(dir, "trusted");
        untrusted = StandIns.keystore(dir, "untrusted");
        // issuedByCa also writes ca.p12 into dir, which the next line reads.
        issued = StandIns.issuedByCa(dir);
        // The new java.home trusts the key in trusted.p12 and the CA certificate from ca.p12, but
        // neither the untrusted key nor the issued key's own certificate.
        javaHome = System.setProperty("java.home", StandIns.javaHomeTrusting(dir, trusted, new File(dir, "ca.p12")).getPath());
        server = new File(dir, "server");
        server.mkdirs();
        // freePort closes its socket before serve binds the port, so the port is only known to be
        // free at that moment.
        int port = StandIns.freePort();
        codebase = new URL("http://localhost:" + port + "/");
        http = StandIns.serve(server, port);
        // The title checked here is the one that appears in the other-user message expected later.
        assertEquals("EDI Point of Sale", Main.getBrandingProperties().getProperty("edi.title"));
        cache = new File(dir, "home/EPSI/Cache");
    }

    @AfterAll
    static void stopServer() {
        // With null, every descendant ends, the HTTP server included.
        StandIns.stopProcesses(null);
        System.setProperty("java.home", javaHome);
    }

    @BeforeEach
    void emptyCacheAndServer() throws Exception {
        // deleteDirectory removes the whole cache, so each test starts with nothing installed and
        // no backup; cleanDirectory keeps the served folder itself, which python3 goes on serving.
        FileUtils.deleteDirectory(cache);
        FileUtils.cleanDirectory(server);
    }

    @AfterEach
    void stopApplications() {
        // Ends every application a run started, such as a running edi.jar, but keeps the shared
        // HTTP server.
        StandIns.stopProcesses(http);
    }

    /**
     * The listener is added before processor.run, so every event is recorded; the list is checked
     * right after run returns.
     */
    private Events run(URL codebase, String... args) throws Exception {
        // The external arguments are static on EdiLauncher, so each run sets them again; with no
        // args they are emptied for that run.
        EdiLauncher.setEpsiCommandLineArguments(Main.parseArgumentsForDeployedApp(args));
        UpdaterProcessor processor = new UpdaterProcessor(new UpdaterContext(), codebase);
        processor.setUpdateDecisionPhase(new EdiUpdateDecisionPhase());
        Events events = new Events();
        processor.addUpdateEventListener(events);
        processor.run(new EdiLauncher());
        events.logEntry = processor.getContext().getLogEntry();
        return events;
    }

    /**
     * The version this starts keeps running until stopProcesses(http) is called, and a running EDI
     * blocks the next update, as the test at 536 shows.
     */
    private Events install(String version) throws Exception {
        StandIns.updateFolder(server, version, trusted, codebase);
        return run(codebase);
    }

    private String installedVersion(File updateJson) throws Exception {
        return new JSONObject(Files.readString(updateJson.toPath())).getString("appVersion");
    }

    /**
     * updater.log sits next to Cache, in home/EPSI.
     */
    private String updaterLog() throws Exception {
        return Files.readString(new File(cache.getParentFile(), "updater.log").toPath());
    }

    @Test
    void firstInstallStartsTheMainJarWithTheExternalArgumentsAndLogsTheRun() throws Exception {
        StandIns.updateFolder(server, "1.0", trusted, codebase);

        // Only the words between -externalArgs and -endExternalArgs reach the application: the
        // command expected at 473 is the jar path followed by "alpha beta", with no -debug or
        // -gamma.
        Events events = run(codebase, "-debug", "-externalArgs", "alpha", "beta", "-endExternalArgs", "-gamma");

        // The folder holds one file, so there is one progress event, between "retrieved" and
        // "succeeded".
        assertEquals(List.of("retrieved 1.0", "file 1 of 1", "succeeded", "starting", "started"), events);
        assertEquals("1.0", installedVersion(new File(cache, "update.json")));
        assertTrue(new File(cache, "EDI/edi.jar").isFile());
        assertFalse(new File(cache, "update").exists());
        assertEquals("1.0", events.logEntry.getStartedVersion());
        // Exactly one child may match, because the cache was emptied and earlier applications were
        // stopped after the previous test.
        List<String> started = ProcessHandle.current().children()
                .map(process -> String.join(" ", process.info().arguments().orElse(new String[0])))
                .filter(command -> command.contains("edi.jar")).toList();
        assertEquals(List.of("-jar " + new File(cache, "EDI/edi.jar") + " alpha beta"), started);
        // currentVersion is null because nothing was installed before this run.
        assertTrue(updaterLog().contains("\"logType\":\"update-info\",\"currentVersion\":null,"
                + "\"availableVersionInServer\":\"1.0\",\"startedVersion\":\"1.0\""));
    }

    @Test
    void aNewerVersionReplacesTheInstalledOneWhichGoesToBackup() throws Exception {
        install("1.0");
        // Stops the 1.0 application that install started; left running, it would block the update.
        StandIns.stopProcesses(http);
        StandIns.updateFolder(server, "2.0", trusted, codebase);

        Events events = run(codebase);

        assertEquals(List.of("retrieved 2.0", "file 1 of 1", "succeeded", "starting", "started"), events);
        assertEquals("2.0", installedVersion(new File(cache, "update.json")));
        // The replaced install, its update.json and edi.jar, is moved to backup rather than
        // deleted.
        assertEquals("1.0", installedVersion(new File(cache, "backup/update.json")));
        assertTrue(new File(cache, "backup/EDI/edi.jar").isFile());
        assertEquals("1.0", events.logEntry.getCurrentVersion());
        assertEquals("2.0", events.logEntry.getStartedVersion());
    }

    @Test
    void theSameVersionIsStartedWithoutDownloading() throws Exception {
        install("1.0");
        StandIns.stopProcesses(http);

        Events events = run(codebase);

        // When the server version equals the installed one there are no progress or succeeded
        // events, and no backup is made.
        assertEquals(List.of("retrieved 1.0", "starting", "started"), events);
        assertEquals("1.0", events.logEntry.getStartedVersion());
        assertFalse(new File(cache, "backup/update.json").exists());
    }

    @Test
    void aNewVersionThatFailsItsTestOrIsNotSignedByATrustedKeyReplacesNothing() throws Exception {
        install("1.0");
        File unsigned = StandIns.jar(new File(dir, "unsigned.jar"), null);
        File failing = StandIns.jar(new File(dir, "failing.jar"), trusted);
        String notTrusted = "The provider is not signed by a trusted signer";
        // Case 0 is a jar with no Main-Class, signed by the trusted key: it must fail its test
        // without an exception message. Case 1 is an unsigned jar. Cases 2 and 3 sign the folder
        // with a key the java home does not trust, case 3 even though that key's certificate was
        // issued by a trusted CA.
        String[] expectedErrors = {null, "is unsigned!", notTrusted, notTrusted};
        File[] mainJars = {failing, unsigned, null, null};
        File[] keystores = {trusted, trusted, untrusted, issued};
        for (int i = 0; i < mainJars.length; i++) {
            // Ends the 1.0 started by the previous pass, so that a running EDI does not block this
            // case.
            StandIns.stopProcesses(http);
            StandIns.updateFolder(server, "2.0", keystores[i], codebase);
            if (mainJars[i] != null) {
                FileUtils.copyFile(mainJars[i], new File(server, "edi.jar"));
            }

            Events events = run(codebase);

            assertFalse(events.contains("succeeded"));
            // Whatever failed before, the last two events show that the installed 1.0 was still
            // started.
            assertEquals(List.of("starting", "started"), events.subList(events.size() - 2, events.size()));
            assertEquals("1.0", installedVersion(new File(cache, "update.json")));
            assertEquals("1.0", events.logEntry.getStartedVersion());
            if (expectedErrors[i] == null) {
                assertNull(events.logEntry.getExceptionMessage());
            } else {
                assertTrue(events.logEntry.getExceptionMessage().contains(expectedErrors[i]), events.logEntry.getExceptionMessage());
            }
        }
    }

    @Test
    void aRunningEdiIsNotUpdatedAndAnotherUsersEdiStopsTheStart() throws Exception {
        install("1.0");
        StandIns.updateFolder(server, "2.0", trusted, codebase);

        // 1.0 is still running from install, so 2.0 is refused with "EDI is running! Cannot
        // update!" and 1.0 stays installed.
        Events events = run(codebase);

        assertEquals(List.of("retrieved 2.0", "starting", "started"), events);
        assertEquals("1.0", installedVersion(new File(cache, "update.json")));
        assertEquals("EDI is running! Cannot update!", events.logEntry.getExceptionMessage());

        StandIns.stopProcesses(http);
        // The same jar, run under another user.name, answers the ping; this run then fails with a
        // message naming that user.
        Process otherUser = new ProcessBuilder(StandIns.JDK + "/bin/java", "-Duser.name=someone", "-jar",
                new File(cache, "EDI/edi.jar").getPath()).start();
        events = run(codebase);

        assertEquals(List.of("retrieved 2.0", "failed: <html>User 'someone' is currently using EDI Point of Sale<br />"
                + "Please log out with user 'someone'</html>"), events);
        // The failed start launched nothing: the only children are the other user's EDI and the
        // server.
        assertEquals(Set.of(otherUser.pid(), http.pid()),
                ProcessHandle.current().children().map(ProcessHandle::pid).collect(Collectors.toSet()));
    }

    @Test
    void aStartThatIsNeverAnsweredShowsTheRecoveryMessageAndLogsTheError() throws Exception {
        install("1.0");
        StandIns.stopProcesses(http);
        // Overwrites the installed edi.jar with a jar that has no Main-Class, so java -jar prints
        // "no main manifest attribute" and ends; that output becomes the logged exception.
        StandIns.jar(new File(cache, "EDI/edi.jar"), null);

        Events events = run(codebase);

        assertEquals(List.of("retrieved 1.0", "starting", "failed: Failed to start EDI 1.0. Start it again, or reinstall it."),
                events);
        assertTrue(events.logEntry.getExceptionMessage().contains("no main manifest attribute"));
        assertTrue(updaterLog().contains("no main manifest attribute"));

        FileUtils.deleteDirectory(cache);
        // With no cache and nothing listening on the port, the download fails before any version
        // is known. So there is no "retrieved" event, and the message is the general one instead
        // of the version-specific one.
        events = run(new URL("http://localhost:" + StandIns.freePort() + "/"));

        assertEquals(List.of("starting", "failed: Failed to launch EPSI"), events);
        assertTrue(events.logEntry.getExceptionMessage().contains("FailedToDownloadUpdateFile"));
    }

    /**
     * The timeout runs in a separate thread, so a run that hangs while the application writes a
     * MiB of output ends the test after two minutes.
     */
    @Test
    @Timeout(value = 2, unit = TimeUnit.MINUTES, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void anApplicationWithMuchOutputIsTestedAndStartedAndItsFailedStartLeavesNoProcess() throws Exception {
        StandIns.updateFolder(server, "1.0", trusted, codebase);
        // Both the test run and the start succeed only if the updater reads the application's
        // large error output while waiting for it.
        StandIns.talkative(server, trusted);

        Events events = run(codebase);

        assertEquals(List.of("retrieved 1.0", "file 1 of 1", "succeeded", "starting", "started"), events);

        StandIns.stopProcesses(http);
        // With "fail" as its only argument the application writes its error output and ends
        // without answering the ping.
        events = run(codebase, "-externalArgs", "fail", "-endExternalArgs");

        assertEquals(List.of("retrieved 1.0", "starting", "failed: Failed to start EDI 1.0. Start it again, or reinstall it."),
                events);
        // The exception message starts with the application's error output, the repeated "e".
        assertTrue(events.logEntry.getExceptionMessage().startsWith("eee"));
        assertEquals(Set.of(http.pid()), ProcessHandle.current().children().map(ProcessHandle::pid).collect(Collectors.toSet()));
    }

    @Test
    void aPackedFileIsUnpackedAndVerified() throws Exception {
        StandIns.updateFolder(server, "1.0", trusted, codebase);
        // Only the packed form, resources.jar.pack.gz, is placed in the served folder, while
        // update.json lists the name resources.jar, so the run must fetch, unpack and verify the
        // packed file.
        File resources = StandIns.jar(new File(dir, "resources.jar"), trusted);
        try (JarFile jar = new JarFile(resources);
             GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(server, "resources.jar.pack.gz")))) {
            Pack200.newPacker().pack(jar, out);
        }
        File updateJson = new File(server, "update.json");
        JSONObject update = new JSONObject(Files.readString(updateJson.toPath()));
        update.getJSONArray("files").put(new JSONObject().put("name", "resources.jar"));
        Files.writeString(updateJson.toPath(), update.toString());

        Events events = run(codebase);

        // Two listed files give two progress events.
        assertEquals(List.of("retrieved 1.0", "file 1 of 2", "file 2 of 2", "succeeded", "starting", "started"), events);
        // Opened with verification on; code signers of an entry are known only after that entry
        // has been read, which is why the content is read first.
        try (JarFile unpacked = new JarFile(new File(cache, "EDI/resources.jar"), true)) {
            assertEquals("logo", new String(unpacked.getInputStream(unpacked.getEntry("receipt-logo.txt")).readAllBytes()));
            assertTrue(unpacked.getJarEntry("receipt-logo.txt").getCodeSigners() != null);
        }
        // The packed download does not stay in the install folder after unpacking.
        assertFalse(new File(cache, "EDI/resources.jar.pack.gz").exists());
    }
}
