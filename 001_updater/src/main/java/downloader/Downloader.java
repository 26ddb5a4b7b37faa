/*
 * Downloads each file listed by an application description into the new-version folder, trying a
 * .pack.gz variant first and falling back to the file's own URL. After each download, the
 * registered file listeners transform the file in turn. When the final result differs from the
 * download, the downloader deletes the download. It then reports progress and records the final
 * file on the AppFile. Listeners must be registered before download is called, because both lists
 * are read during the loop.
 */
package downloader;

import application.AppFile;
import application.ApplicationJsonFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import updater.Utils;

public class Downloader {

	private final Logger logger;

    private final ArrayList<FileListener> fileListeners = new ArrayList<>();
    private final ArrayList<ProgressListener> progressListeners = new ArrayList<>();

    public Downloader() {
        this.logger = LoggerFactory.getLogger(Downloader.class);
    }

    public void addProgressListener(ProgressListener listener) {
        this.progressListeners.add(listener);
    }

    public boolean removeProgressListener(ProgressListener listener) {
        return this.progressListeners.remove(listener);
    }

    public void addFileListener(FileListener listener) {
        this.fileListeners.add(listener);
    }

    public boolean removeFileListener(FileListener listener) {
        return this.fileListeners.remove(listener);
    }

    /**
     * Files are handled in list order; a failed download throws and ends the loop, while earlier
     * AppFiles keep the files already set on them.
     */
    public void download(ApplicationJsonFile application) throws Exception {
        final File toFolder = Utils.getNewVersionDir();
        if (!toFolder.exists()) {
            toFolder.mkdirs();
        }
        // TODO: clear folder before downloading
        // will it clear Application.json?
        // TODO: print date/time of downloading to the log file
        int index = 1;
        for (AppFile fileToDownload: application.getFiles()) {
            File downloadedJar = this.download(application.getCodebase(), toFolder, fileToDownload);
            File newFile = downloadedJar;
            // Run file listeners
            for (FileListener listener: this.fileListeners) {
                // Each listener receives the previous listener's result, so registration order
                // matters; a null result is also passed on to later listeners.
                newFile = listener.fileAvailable(newFile);
            }
            // A null final result keeps the downloaded file; a different file replaces it, and the
            // download is deleted so only the processed file remains.
            if (newFile != null) {
                if (!newFile.equals(downloadedJar)) {
                    Files.delete(downloadedJar.toPath());
                }
                downloadedJar = newFile;
            }
            // index starts at 1, so with three files progress is reported as 1/3, 2/3 and 3/3.
            this.fireProgressListeners(downloadedJar, index, application.getFiles().size());
            index++;
            // Is it safe to modify iterator arguments?
            fileToDownload.setFile(downloadedJar);
        }
    }

    public void fireProgressListeners(File downloadedFile, int index, int total) {
        for (ProgressListener listener: this.progressListeners) {
            listener.progress(downloadedFile, index, total);
        }
    }

    /**
     * The packed URL is resolved against codebase, while the fallback uses the URL built by the
     * reader. The log for both attempts is written once in finally, whether the method returns or
     * throws.
     */
    private File download(URL codebase, File baseFolder, AppFile fileToDownload) throws IOException {
        // First check whether .pack.gz file is available
        // and try to download it first.
        StringBuilder log = new StringBuilder();
        try {
            File localCompressedJar;
            String packedExtension = ".pack.gz";
            localCompressedJar = resolveInFolder(baseFolder, fileToDownload.getFileName() + packedExtension);
            URL compressedFileUrl = new URL(codebase, fileToDownload.getFileName() + packedExtension);

            // TODO: double check the following line
            // is codebase URL appended with slash at the end?
            logDownloadAttempt(compressedFileUrl, localCompressedJar, log);
            FileUtils.copyURLToFile(compressedFileUrl, localCompressedJar);
            log.append("success");
            return localCompressedJar;
        } catch (IOException ex) {
            log.append("fail");
            log.append(System.getProperty("line.separator"));
            File downloadedFile = resolveInFolder(baseFolder, fileToDownload.getFileName());
            logDownloadAttempt(fileToDownload.getFileURL(), downloadedFile, log);
            try {
                FileUtils.copyURLToFile(fileToDownload.getFileURL(), downloadedFile);
                log.append("success");
            } catch (IOException e) {
                log.append("fail");
                throw e;
            }
            return downloadedFile;
        } finally {
            logger.info(log.toString());
        }
    }

    /**
     * Compares canonical paths and rejects any name that resolves outside baseFolder; for example,
     * ../x.jar throws IOException before anything is written.
     */
    private static File resolveInFolder(File baseFolder, String fileName) throws IOException {
        File target = new File(baseFolder, fileName);
        if (!target.getCanonicalFile().toPath().startsWith(baseFolder.getCanonicalFile().toPath())) {
            throw new IOException("File " + fileName + " is located outside of " + baseFolder);
        }
        return target;
    }

    /**
     * Appends no line break, so the success or fail word that follows lands on the same log line
     * as the attempt.
     */
    private void logDownloadAttempt(URL from, File to, StringBuilder log) {
        log.append("Trying to download ");
        log.append(from.toString());
        log.append(" to ");
        log.append(to.toString());
        log.append("...");
    }

}
