package com.talnerix.epsi.spi;

import com.talnerix.epsi.service.Environment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Factory fro service providers. Implements default behavior for discovering and loading providers by service name.
 * @param <R> Type of provider for this service.
 */
public abstract class ServiceProviderFactory<R extends ServiceProvider> {

    /**
     * The loader is created lazily and then reused. ServiceLoader caches the providers it has
     * instantiated, so later lookups return the same instances.
     */
    private ServiceLoader<R> providers;
    private final Class<R> typeParam;

    public ServiceProviderFactory(Class<R> typeParam) {
        this.typeParam = typeParam;
    }

    private Iterator<R> getProviderIterator() {
        if (providers == null) {
            // Providers are found through the class loader that Environment supplies for modules,
            // not the loader of this class.
            providers = ServiceLoader.load(typeParam, Environment.getEnvironment().getClassLoaderForModules());
        }
        return providers.iterator();
    }

    /**
     * Lists the names of all available providers for this service.
     * @return List of provider names
     */
    public List<String> getProviders() {        
        List<String> result = new ArrayList<String>();
        
        Iterator<R> it = getProviderIterator();
        while (it.hasNext()) {
            // A provider built for a newer Java version fails on its own. The loop continues, so
            // the remaining providers are still listed.
            try {
                ServiceProvider provider = it.next();
                result.add(provider.getProviderName());
            }
            catch (UnsupportedClassVersionError ex) {
                // Cannot load and use this provider, ignore it.
            }
        }
        
        // If any provider exists, an empty name is put first, e.g. ["", "A", "B"]. With no
        // providers the list stays empty.
        if (result.size() > 0) {
            result.add(0, "");
        }
        
        return result;
    }
    
    /**
     * Gets the named provider
     * @param providerName Name of the provider
     * @return SPI provider, <b>null</b> if not found
     */
    public R getProvider(String providerName) {
        if (providerName == null) {
            return null;
        }
        
        Iterator<R> it = getProviderIterator();
        while (it.hasNext()) {
            try {
                R provider = it.next();
                // Names match ignoring case, and the first match wins.
                if (providerName.equalsIgnoreCase(provider.getProviderName())) {
                    return provider;
                }
            }
            catch (UnsupportedClassVersionError ex) {
                // Cannot load and use this provider, ignore it.
            }
        }
        
        return null;
    }
}
