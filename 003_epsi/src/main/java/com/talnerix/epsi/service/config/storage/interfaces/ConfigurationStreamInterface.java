/*
 * Supplies input and output streams for a file path, so storage code gets its streams through this
 * contract.
 */
package com.talnerix.epsi.service.config.storage.interfaces;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ConfigurationStreamInterface {
    InputStream getInputStream(String filepath) throws FileNotFoundException;

    OutputStream getOutputStream(String filepath) throws FileNotFoundException;
}
