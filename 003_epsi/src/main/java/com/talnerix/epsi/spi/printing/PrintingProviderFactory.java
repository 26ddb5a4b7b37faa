/*
 * Keeps one lazily created factory for PrintingProvider implementations. The private constructor
 * forces use of getFactory, and discovery and name lookup are inherited.
 */
package com.talnerix.epsi.spi.printing;

import com.talnerix.epsi.spi.ServiceProviderFactory;

/**
 * Factory for getting access to printer access provider
 */
public class PrintingProviderFactory extends ServiceProviderFactory<PrintingProvider> {

    private static PrintingProviderFactory providerFactory;

    private PrintingProviderFactory() {
        super(PrintingProvider.class);
    }

    public static PrintingProviderFactory getFactory() {
        if (providerFactory == null) {
            providerFactory = new PrintingProviderFactory();
        }
        return providerFactory;
    }
}
