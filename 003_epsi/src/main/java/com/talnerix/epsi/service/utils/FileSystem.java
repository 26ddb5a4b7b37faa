package com.talnerix.epsi.service.utils;

import com.talnerix.epsi.service.log.LogService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

/**
 * Helpers for cleaning up files and tracking creation times. IO errors are swallowed or printed,
 * never thrown to the caller.
 */
public class FileSystem {

    /**
     * Deletes all old files from specified directory, which are older than maxAgeInMinutes.
     * @param dir Directory, containing the files. Directory of the file is used, if user gives a file name.
     * @param maxAgeInMinutes If file is older than this value it will be deleted.
     */
    public static void deleteOldFiles(String dir, long maxAgeInMinutes) {
        deleteOldFiles(new File(dir), maxAgeInMinutes);
    }

    /**
     * Deletes all old files from specified directory, which are older than maxAgeInMinutes.
     * @param dir Directory, containing the files. Directory of the file is used, if user gives a file name.
     * @param maxAgeInMinutes If file is older than this value it will be deleted.
     */
    public static void deleteOldFiles(File dir, long maxAgeInMinutes) {
        // When a file path is given, its whole parent directory is cleaned, and that file itself
        // may be deleted if it is old.
        if (dir.isFile()) {
            dir = dir.getParentFile();
        }
        
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory; nothing is deleted
        // then.
        if (files == null) {
            return;
        }
        
        // For example, 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms. Anything created before now
        // minus that is removed, and 0 removes everything created before now.
        long maxAgeInMillis = maxAgeInMinutes * 60 * 1000;
        FileTime minimalFileTime = FileTime.fromMillis(System.currentTimeMillis() - maxAgeInMillis);
        
        // Remove old files
        for (File file: files) {
            // A failure on one entry, such as an unreadable attribute or a non-empty subdirectory,
            // skips only that entry. The loop goes on with the rest.
            try {
                // Age is judged by creationTime, not last modification. renameFile and
                // updateCreationTimeIfFileNotExist reset this attribute, so age counts from those
                // calls.
                FileTime fileTime = (FileTime)Files.getAttribute(file.toPath(),"creationTime");
                if (fileTime.compareTo(minimalFileTime) < 0) {
                    // Delete file
                    LogService.log("Deleting file: " + file.toPath());
                    Files.delete(file.toPath());
                }
            } catch (IOException ex) {
            }
            
        }
    }
    
    /**
     * Gets the Date when file was created
     * @param fileURI 
     */
    public static FileTime getFileCreationTime(String fileURI){
        
        try {
            Path filePath = Paths.get(fileURI);
            BasicFileAttributes attributes = Files.readAttributes(filePath, BasicFileAttributes.class);
            return attributes.creationTime();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Null is returned when the attributes cannot be read, for example for a missing file.
        return null;
    }
    
    /**
     * Sets attribute creation time as "now" and renames file 
     * @param fromURI
     * @param toNewFileName
     */
    public static void renameFile(String fromURI, String toNewFileName){
        try {
            Path filePath = Paths.get(fromURI);
            // Creation time is set before the move so the renamed file counts as new for
            // deleteOldFiles. If setting it fails, the move is not attempted.
            Files.setAttribute(filePath,"creationTime", FileTime.fromMillis(System.currentTimeMillis()));
            Files.move(filePath, filePath.resolveSibling(toNewFileName));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Updates file creation time if file does not already exists
     * @param fileURI 
     */
    public static void updateCreationTimeIfFileNotExist(String fileURI){
        File f;
        try {
            f = new File(fileURI);
            // An existing file keeps its creation time. Only a newly created empty file gets
            // "now".
            if(!f.exists()){
                Path fPath = Paths.get(fileURI);
                f.createNewFile();
                Files.setAttribute(fPath,"creationTime", FileTime.fromMillis(System.currentTimeMillis()));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    
}
