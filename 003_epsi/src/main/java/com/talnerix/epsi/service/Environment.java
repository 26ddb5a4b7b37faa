/*
 * Holds the process-wide environment: a file-system description, the aggregated configuration, and
 * a list of module directories. A class loader for the module jar files is built from those
 * directories on demand. The static holder keeps whatever the last setEnvironment call passed, and
 * getEnvironment returns null before the first such call.
 */
package com.talnerix.epsi.service;

import com.talnerix.epsi.service.log.LogService;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class Environment {

    private final List<File> MODULE_PATHS = new ArrayList<>();
    private static Environment environment;
    private final FileSystem fileSystem;
    private final Configuration configuration = new Configuration();
    private URLClassLoader jarModuleClassLoader;

    public static void setEnvironment(Environment env) {
         environment = env;
    }

    public static Environment getEnvironment() {
         return environment;
    }

    public Environment(FileSystem fs) {
        fileSystem = fs;
    }

    /**
     * Clearing the cached loader makes the next getClassLoaderForModules call rebuild it, so jars
     * in the new directory are picked up.
     */
    public void addModulePath(File modulePath) {
        MODULE_PATHS.add(modulePath);
        jarModuleClassLoader = null;
    }

    public void addModulePaths(List<File> modulePaths) {
        for (File dir : modulePaths ) {
            MODULE_PATHS.add(dir);
        }
        jarModuleClassLoader = null;
    }
    
    /**
     * Lazily builds and caches a loader over the .jar files directly inside each module directory.
     * Subdirectories are not searched and the suffix match is case-sensitive. When a path is not a
     * readable directory, listFiles returns null and the path is skipped. Example: directories A
     * (missing) and B (holding x.jar and notes.txt) give a loader with one URL, for x.jar.
     */
    public URLClassLoader getClassLoaderForModules() {
        if (jarModuleClassLoader == null) {
            List<URL> jarModules = new ArrayList<>();
            for (File  dir : MODULE_PATHS) {
                File[] jarList = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith(".jar");
                    }
                });
                if (jarList != null) {
                    for (File jar : jarList)
                        try {
                            jarModules.add(jar.toURI().toURL());
                        } catch (MalformedURLException ex) {
                            LogService.log(ex);
                        }
                }
            }
            jarModuleClassLoader = new URLClassLoader(jarModules.toArray(new URL [0]));
        }
        return jarModuleClassLoader;
    }

    public FileSystem getFileSystem() {
        return fileSystem;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
