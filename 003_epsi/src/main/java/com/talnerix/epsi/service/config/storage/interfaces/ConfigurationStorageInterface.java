/*
 * Contract for loading a named settings group, reading one value with a fallback, and saving
 * properties.
 */
package com.talnerix.epsi.service.config.storage.interfaces;

import java.io.IOException;
import java.util.Properties;

public interface ConfigurationStorageInterface {
    void store(Properties props) throws IOException;

    void setGroup(String groupName);

    Object getValue(String propertyName, String defaultValue);
}
