/*
 * Receives the finished file along with its 1-based position and the total count.
 */
package downloader;

import java.io.File;

public interface ProgressListener {

    void progress(File downloadedFile, int numberOfFile, int totalNumberOfFiles);

}
