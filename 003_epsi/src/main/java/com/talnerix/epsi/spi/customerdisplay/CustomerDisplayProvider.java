package com.talnerix.epsi.spi.customerdisplay;

import com.talnerix.epsi.service.Configuration;
import com.talnerix.epsi.spi.ServiceProvider;

/**
 * Common interface for all customer display implementations.
 */
public interface CustomerDisplayProvider extends ServiceProvider {
    
    /**
     * Two text lines and the configuration to use are passed in.
     */
    public boolean display(String line1, String line2, Configuration configurationToUse);
}
