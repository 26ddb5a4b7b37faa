/*
 * Offers CustomerDisplayProvider lookup through one lazily created shared factory, inheriting
 * discovery and name matching.
 */
package com.talnerix.epsi.spi.customerdisplay;

import com.talnerix.epsi.spi.ServiceProviderFactory;

/**
 * Factory for instantiating customer display implementations.
 */
public class CustomerDisplayProviderFactory extends ServiceProviderFactory<CustomerDisplayProvider> {

    private static CustomerDisplayProviderFactory providerFactory;

    /**
     * This constructor is public, so extra instances may be built, and each one loads providers
     * separately.
     */
    public CustomerDisplayProviderFactory() {
        super(CustomerDisplayProvider.class);
    }

    public static CustomerDisplayProviderFactory getFactory() {
        if (providerFactory == null) {
            providerFactory = new CustomerDisplayProviderFactory();
        }
        return providerFactory;
    }
}
