/*
 * Static helpers that lay out the updater's on-disk cache and fetch update.json. Paths nest as
 * base/rootDirName/Cache, with update and backup subfolders below Cache, and the base depends on
 * the operating system. Each directory getter creates its folder if it is missing. The root name
 * is mutable global state, so setRootDirName must be called before any path is taken for it to
 * change where files land.
 */
package updater;

import exception.FailedToDownloadUpdateFile;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class Utils {

    private static String rootDirName = "EXAMPLECO";
    
    public static String getRootDirName() {
        return rootDirName;
    }
    
    public static void setRootDirName(String dirName) {
        rootDirName = dirName;
    }

    public static File getRootDir() {
        String homeDir = getCacheBaseDirectory() + rootDirName + File.separator;
        File home = new File(homeDir);
        if (!home.exists()) {
            home.mkdirs();
        }
        return home;
    }

    public static File getCacheHomeDir() {
        File home = new File(getRootDir(), "Cache");
        if (!home.exists()) {
            home.mkdirs();
        }
        return home;
    }

    public static File getNewVersionDir() {
        File home = new File(getCacheHomeDir(), "update");
        if (!home.exists()) {
            home.mkdirs();
        }
        return home;
    }

    public static File getBackupDir() {
        File home = new File(getCacheHomeDir(), "backup");
        if (!home.exists()) {
            home.mkdirs();
        }
        return home;
    }

    public static void cleanNewVersionDir() throws IOException {
        FileUtils.deleteDirectory(getNewVersionDir());
    }

    public static File downloadUpdateFile(URL baseFromUrl, File baseToDir) throws FailedToDownloadUpdateFile {
        File updateFile = new File(baseToDir, "update.json");
        try {
            // update.json is resolved against the base URL, so a base path ending in /app/ yields
            // /app/update.json, while /app without a trailing slash yields /update.json.
            FileUtils.copyURLToFile(
                new URL(baseFromUrl, "update.json"),
                updateFile);
            return updateFile;
        } catch (IOException ex) {
            throw new FailedToDownloadUpdateFile(ex.getMessage(), ex);
        }
    }

    public static File getCachedUpdateFile() {
        File updateFile = new File(getCacheHomeDir(), "update.json");
        // Returns null when the file is absent, which callers treat as a first installation.
        if (updateFile.exists()) {
            return updateFile;
        }
        return null;
    }

    public static String throwableToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        return sw.toString();
    }

    private static String getCacheBaseDirectory() {
        String OS = (System.getProperty("os.name")).toUpperCase();
        String dir = System.getProperty("user.dir");

        // The checks run in order, so a name containing WIN wins; systems matching none of them
        // fall back to the working directory.
        if (OS.contains("WIN")) {
            dir = System.getenv("APPDATA");
        } else if (OS.contains("MAC")) {
            dir = System.getProperty("user.home") + "/Library/Application Support";
        } else if (OS.contains("NUX")) {
            dir = System.getProperty("user.home");
        }
        return dir + File.separator;
    }

}
