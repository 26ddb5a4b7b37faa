package com.talnerix.epsi.spi;

/**
 * Base interface for all service providers
 */
public interface ServiceProvider {
    
    /**
     * Name of this provider
     * @return Provider name
     */
    public String getProviderName();
}
