/*
 * Opens the file at a path for reading or writing with plain file streams. Either method throws
 * FileNotFoundException when the file cannot be opened.
 */
package com.talnerix.epsi.service.config.storage;

import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStreamInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ConfigurationStreamFactory implements ConfigurationStreamInterface {

    @Override
    public FileInputStream getInputStream(String filepath) throws FileNotFoundException {
        return new FileInputStream(new File(filepath));
    }

    @Override
    public OutputStream getOutputStream(String filepath) throws FileNotFoundException {
        // FileOutputStream creates the file or truncates an existing one.
        return new FileOutputStream(filepath);
    }
}
