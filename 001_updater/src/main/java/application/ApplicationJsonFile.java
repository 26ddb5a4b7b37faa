/*
 * Opens the given JSON file as a stream, lets the parent reader parse it, and keeps the file so
 * callers can read or replace it.
 */
package application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ApplicationJsonFile extends ApplicationJsonReader {

    private File file;

    public ApplicationJsonFile(File jsonFile) throws IOException {
        super(new FileInputStream(jsonFile)); 
        this.file = jsonFile;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
