/*
 * Lets a listener replace a downloaded file with a processed one.
 */
package downloader;

import java.io.File;

public interface FileListener {

    File fileAvailable(File packedFile) throws Exception;

}
