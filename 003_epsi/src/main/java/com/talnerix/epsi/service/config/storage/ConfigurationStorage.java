/*
 * Keeps one Properties map loaded from "<group>.properties" in the environment's config root
 * folder. setGroup has to run first: it records the group and loads the file. After that, getValue
 * answers from the map, or returns the given default when a key is absent.
 */
package com.talnerix.epsi.service.config.storage;

import com.talnerix.epsi.service.Environment;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStreamInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigurationStorage implements ConfigurationStorageInterface {

    private final ConfigurationStreamInterface stream;
    /**
     * Null before setGroup runs, which would make the path end in "null.properties".
     */
    private String group;
    private final Properties props;

    public ConfigurationStorage(ConfigurationStreamInterface stream)
    {
        this.stream = stream;
        this.props = new Properties();
    }

    private Properties getProperties()
    {
        // A missing or unreadable file is ignored. load adds keys without clearing the map, so
        // keys from an earlier group remain unless the new file overwrites them.
        try (InputStream in = stream.getInputStream(getPath())) {
            props.load(in);
        } catch (IOException ignored) {}
        return props;
    }

    @Override
    public void store(Properties props) throws IOException {
        // Writes the Properties passed in, not the loaded map, and lets IOException propagate.
        try (OutputStream out = stream.getOutputStream(getPath())) {
            props.store(out, "EDI Configuration");
        }
    }

    private String getPath() {
        return new File(Environment
                .getEnvironment()
                .getFileSystem()
                .getRootFolderForConfig(), group + ".properties")
                .getAbsolutePath();
    }

    @Override
    public void setGroup(String groupName) {
        this.group = groupName;
        this.getProperties();
    }

    @Override
    public Object getValue(String propertyName, String defaultValue) {
        return props.getProperty(propertyName, defaultValue);
    }
}
