package com.talnerix.epsi.spi.branding;

import com.talnerix.epsi.spi.ServiceProvider;

import java.util.Properties;

/**
 * Base class for providing branding for frontend application.
 */
public abstract class BrandingProvider implements ServiceProvider {
    
    /**
     * Gets key-value pair properties, used for customizing application.
     * @return Properties
     */
    public abstract Properties getProperties();
}
