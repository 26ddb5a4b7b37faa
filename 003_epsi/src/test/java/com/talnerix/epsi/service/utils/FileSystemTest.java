/*
 * Checks the static file helpers against a JUnit temporary folder: deleting files by age, renaming
 * within a folder, creating a file only when it is absent, and reading creation times.
 */
package com.talnerix.epsi.service.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemTest {

    @TempDir
    File dir;

    /**
     * The content of each file is its own name, so later reads show which file ended up where.
     */
    private File file(String name) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), name);
        return file;
    }

    @Test
    void deletesTheFilesOlderThanTheMinutesGivenAndKeepsTheNewerOnes() throws Exception {
        File receipt = file("receipt.txt");
        File logo = file("logo.jpg");

        // Both files were just written, so a limit of 60 minutes keeps them.
        FileSystem.deleteOldFiles(dir.getPath(), 60);
        assertTrue(receipt.exists());
        assertTrue(logo.exists());

        // The pause makes both files strictly older than now, so a limit of 0 minutes removes
        // them.
        Thread.sleep(20);
        // Given a file, this form also removes logo.jpg next to it, so it clears the file's folder
        // and not just that one file.
        FileSystem.deleteOldFiles(receipt, 0);
        assertFalse(receipt.exists());
        assertFalse(logo.exists());

        // A folder that does not exist gives no exception.
        FileSystem.deleteOldFiles(new File(dir, "missing"), 0);
    }

    @Test
    void renamesAndCreatesFilesKeepingExistingOnes() throws Exception {
        File receipt = file("receipt.txt");
        // The new name is a bare file name; the file stays in the same folder and keeps its
        // content.
        FileSystem.renameFile(receipt.getPath(), "receipt-1.txt");
        assertFalse(receipt.exists());
        assertEquals("receipt.txt", Files.readString(new File(dir, "receipt-1.txt").toPath()));

        File created = new File(dir, "created.txt");
        FileSystem.updateCreationTimeIfFileNotExist(created.getPath());
        assertTrue(created.exists());
        assertTrue(FileSystem.getFileCreationTime(created.getPath()).toMillis() > System.currentTimeMillis() - 60_000);
        // An existing file is left alone, and its content is unchanged.
        FileSystem.updateCreationTimeIfFileNotExist(new File(dir, "receipt-1.txt").getPath());
        assertEquals("receipt.txt", Files.readString(new File(dir, "receipt-1.txt").toPath()));

        assertNull(FileSystem.getFileCreationTime(new File(dir, "missing").getPath()));
    }
}
