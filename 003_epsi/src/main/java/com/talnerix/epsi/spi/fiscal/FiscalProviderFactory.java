package com.talnerix.epsi.spi.fiscal;

import com.talnerix.epsi.spi.ServiceProviderFactory;

/**
 * Factory for getting access to fiscal register
 */
public class FiscalProviderFactory extends ServiceProviderFactory<FiscalProvider> {

    /**
     * Single instance, created on the first getFactory call. The private constructor keeps it the
     * only one.
     */
    private static FiscalProviderFactory providerFactory;

    private FiscalProviderFactory() {
        super(FiscalProvider.class);
    }

    /**
     * Gets the singleton instance of this factory
     * @return Fiscal provider factory.
     */
    public static FiscalProviderFactory getFactory() {
        if (providerFactory == null) {
            providerFactory = new FiscalProviderFactory();
        }
        return providerFactory;
    }
}
