/*
 * Holds the two root folders the service works from, one for configuration files and one for
 * receipt assets; both stay null until their setters are called.
 */
package com.talnerix.epsi.service;

import java.io.File;

public class FileSystem {
    private File rootFolderForConfig;
    private File rootFolderForReceiptAssets;

    public File getRootFolderForConfig() {
        return rootFolderForConfig;
    }

    public void setRootFolderForConfig(File rootFolderForConfig) {
        this.rootFolderForConfig = rootFolderForConfig;
    }

    public File getRootFolderForReceiptAssets() {
        return rootFolderForReceiptAssets;
    }

    public void setRootFolderForReceiptAssets(File rootFolderForReceiptAssets) {
        this.rootFolderForReceiptAssets = rootFolderForReceiptAssets;
    }
}
