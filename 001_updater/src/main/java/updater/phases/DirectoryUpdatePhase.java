/*
 * Installs the downloaded version into the Cache folder. run first moves the current version's
 * descriptor and files into a fresh backup folder. It then moves the server version out of the
 * update folder into Cache, deletes the update folder and marks the server version as the app to
 * start. rollback moves the backed-up current version back into Cache without taking another
 * backup. It reuses the context stored by run, so run must come first.
 */
package updater.phases;

import application.AppFile;
import application.ApplicationJsonFile;

import exception.FailedToCreateBackup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FileUtils;

import updater.UpdaterContext;
import updater.Utils;

public class DirectoryUpdatePhase implements UpdatePhase {

    private UpdaterContext context;

    @Override
    public boolean run(UpdaterContext context) {
        this.context = context;
        try {
            makeCurrent(context.getCurrentVersion(), context.getVersionInServer());
        } catch (Exception ex) {
            context.getLogger().error("Failed to make update version to current", ex);
            return false;
        }
        context.setAppToStart(context.getVersionInServer());
        return true;
    }
    
    @Override
    public void rollback() {
        try {
            makeCurrent(null, context.getCurrentVersion());
        } catch (Exception ex) {
            context.getLogger().error("Failed to make backup version to current", ex);
        }
    }
    

    private void makeCurrent(ApplicationJsonFile oldVersion, ApplicationJsonFile newVersion) throws Exception {
        try {
            // On a first installation there is no current version, so nothing is backed up.
            if (oldVersion != null) {
                createBackup(oldVersion);
            }

            File endDir = Utils.getCacheHomeDir();
            move(newVersion, endDir);
            FileUtils.deleteDirectory(Utils.getNewVersionDir());
        } catch (FailedToCreateBackup ex) {
            throw new Exception(ex.getMessage(), ex);
        }
    }

    
    private void move(ApplicationJsonFile app, File toDir) throws IOException {
        File newFile = Files.move(app.getFile().toPath(), new File(toDir, app.getFile().getName()).toPath(), 
            StandardCopyOption.REPLACE_EXISTING).toFile();
        app.setFile(newFile);
        // An empty root folder name places the app files directly in the target directory.
        if (!"".equals(app.getAppRootFolderName())) {
            toDir = resolveInside(toDir, app.getAppRootFolderName());
        }

        if (!toDir.exists()) {
            toDir.mkdirs();
        }

        for (AppFile file : app.getFiles()) {

            File dirToCopy = resolveInside(toDir, file.getFileName());
            // mkdirs also creates the target itself as an empty directory, which REPLACE_EXISTING
            // then replaces, so in effect only the parent folders are created here.
            dirToCopy.mkdirs();

            newFile = Files.move(file.getFile().toPath(), dirToCopy.toPath(), 
                StandardCopyOption.REPLACE_EXISTING).toFile();
            file.setFile(newFile);
        }
    }

    private static File resolveInside(File baseDir, String name) throws IOException {
        File target = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Compares canonical paths, so a name like ../x under /c resolves to /x and is rejected,
        // while an empty name that resolves to the base is allowed.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Path is outside of " + basePath + ": " + name);
        }
        return target;
    }

    private void createBackup(ApplicationJsonFile app) throws FailedToCreateBackup {
        try {
            // The previous backup is deleted first, and getBackupDir then recreates the empty
            // folder.
            FileUtils.deleteDirectory(Utils.getBackupDir());
            File endDir = Utils.getBackupDir();
            move(app, endDir);
        } catch (IOException ex) {
            throw new FailedToCreateBackup(ex.getMessage(), ex);
        }
    }

}
