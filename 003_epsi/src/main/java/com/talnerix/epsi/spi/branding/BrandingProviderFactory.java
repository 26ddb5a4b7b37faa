/*
 * Keeps one lazily created factory that discovers BrandingProvider implementations, with the
 * loader and name lookup inherited from the base class.
 */
package com.talnerix.epsi.spi.branding;

import com.talnerix.epsi.spi.ServiceProviderFactory;

import java.util.List;

/**
 * Factory for getting a named branding provider.
 */
public class BrandingProviderFactory extends ServiceProviderFactory<BrandingProvider> {

    private static BrandingProviderFactory providerFactory;

    public static BrandingProviderFactory getFactory() {
        if (providerFactory == null) {
            providerFactory = new BrandingProviderFactory();
        }
        return providerFactory;
    }

    private BrandingProviderFactory() {
        super(BrandingProvider.class);
    }
    
    @Override
    public List<String> getProviders() {        
        List<String> result = super.getProviders();
        // The base list starts with an empty entry whenever any provider exists; removing it
        // leaves only real names.
        result.remove("");
        return result;
    }
}
