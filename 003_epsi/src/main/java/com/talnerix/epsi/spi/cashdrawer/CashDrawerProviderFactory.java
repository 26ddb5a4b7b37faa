package com.talnerix.epsi.spi.cashdrawer;

import com.talnerix.epsi.spi.ServiceProviderFactory;

/**
 * Factory for getting access to cash drawer
 */
public class CashDrawerProviderFactory extends ServiceProviderFactory<CashDrawerProvider> {

    /**
     * Single instance, created on the first getFactory call. The constructor is private, so
     * getFactory is the only way to obtain it.
     */
    private static CashDrawerProviderFactory providerFactory;

    private CashDrawerProviderFactory() {
        super(CashDrawerProvider.class);
    }

    /**
     * Gets the singleton instance of this factory
     * @return Cash drawer provider factory.
     */
    public static CashDrawerProviderFactory getFactory() {
        if (providerFactory == null) {
            providerFactory = new CashDrawerProviderFactory();
        }
        return providerFactory;
    }
}
