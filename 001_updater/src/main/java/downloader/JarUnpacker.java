/*
 * Turns a downloaded .pack.gz file into a plain jar in the same folder. The gzip layer is stripped
 * first, then a .pack file is expanded into a jar with Pack200. The intermediate file is removed
 * once it is no longer the result. Files with neither suffix are returned unchanged.
 */
package downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import org.apache.commons.compress.java.util.jar.Pack200;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JarUnpacker implements FileListener {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public File fileAvailable(File packedFile) throws Exception {
        // unzip file if necessary
        boolean isZipped = packedFile.getName().endsWith(".gz");
        File unzippedFile = null;
        // For a.jar.pack.gz, unzip yields a.jar.pack and unpack then yields a.jar; a name ending
        // only in .gz is just decompressed.
        if (isZipped) {
            unzippedFile = unzip(packedFile);
            packedFile = unzippedFile;
        }
        // Check if the file is packed.
        // If so, unpack it in the same folder.
        boolean isPacked = packedFile.getName().endsWith(".pack");
        if (isPacked) {
            packedFile = this.unpack(packedFile);
        }
        // remove intermediate unzipped file unless it is the result
        if (unzippedFile != null && !unzippedFile.equals(packedFile)) {
            Files.delete(unzippedFile.toPath());
        }
        // return new file
        return packedFile;
    }

    private File unpack(File file) throws Exception {
        // The anchored regex removes only the final .pack suffix; an existing file with the
        // resulting name is overwritten.
        String newFileName = file.getName().replaceAll("\\.pack$", "");
        File newFile = new File(file.getParentFile(), newFileName);
        try (JarOutputStream jostream = new JarOutputStream(new FileOutputStream(newFile))) {
            Pack200.Unpacker unpacker = Pack200.newUnpacker();
            unpacker.unpack(file, jostream);
        }
        return newFile;
    }

    private File unzip(File file) throws Exception {
        // Copies in 1024-byte chunks until read reports end of stream.
        byte[] buffer = new byte[1024];

        String newFileName = file.getName().replaceAll("\\.gz$", "");
        File newFile = new File(file.getParentFile(), newFileName);

        try (GZIPInputStream gzis = new GZIPInputStream(new FileInputStream(file))) {
            try (FileOutputStream out = new FileOutputStream(newFile)) {
                int len;
                while ((len = gzis.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        }

        return newFile;
    }

}
