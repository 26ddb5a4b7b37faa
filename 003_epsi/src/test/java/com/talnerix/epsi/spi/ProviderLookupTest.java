/*
 * Writes a jar whose META-INF/services entries name the two nested test providers. It adds the
 * jar's folder, and a folder that does not exist, as module paths of a new global Environment,
 * then checks that the provider factories list the providers and find them by name. The customer
 * display factory has no entry in the jar, so it must come back empty.
 */
package com.talnerix.epsi.spi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnerix.epsi.service.Environment;
import com.talnerix.epsi.service.FileSystem;
import com.talnerix.epsi.spi.branding.BrandingProvider;
import com.talnerix.epsi.spi.branding.BrandingProviderFactory;
import com.talnerix.epsi.spi.cashdrawer.CashDrawerProvider;
import com.talnerix.epsi.spi.cashdrawer.CashDrawerProviderFactory;
import com.talnerix.epsi.spi.customerdisplay.CustomerDisplayProviderFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProviderLookupTest {

    /**
     * ServiceLoader can only create a provider that is a public class with a public no-argument
     * constructor, hence public static nested classes.
     */
    public static class Drawer implements CashDrawerProvider {
        public String getProviderName() {
            return "Test drawer";
        }
    }

    public static class Brand extends BrandingProvider {
        public String getProviderName() {
            return "Test brand";
        }

        public Properties getProperties() {
            return new Properties();
        }
    }

    @TempDir
    File modules;

    /**
     * Each call opens an entry named after the service type and writes the provider's binary name,
     * for example ProviderLookupTest$Drawer; the next putNextEntry or the close ends the entry.
     */
    private void service(JarOutputStream jar, Class<?> type, Class<?> provider) throws Exception {
        jar.putNextEntry(new ZipEntry("META-INF/services/" + type.getName()));
        jar.write(provider.getName().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void listsAndFindsTheProvidersInTheModuleJars() throws Exception {
        // Closing the jar in the try block writes its central directory, and that must happen
        // before the lookup reads the jar.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(modules, "providers.jar")))) {
            service(jar, CashDrawerProvider.class, Drawer.class);
            service(jar, BrandingProvider.class, Brand.class);
        }
        Environment environment = new Environment(new FileSystem());
        environment.addModulePath(modules);
        environment.addModulePath(new File(modules, "missing"));
        Environment.setEnvironment(environment);

        CashDrawerProviderFactory drawers = CashDrawerProviderFactory.getFactory();
        // The cash drawer list starts with an empty-string entry ahead of the found provider; the
        // branding list below has none.
        assertEquals(List.of("", "Test drawer"), drawers.getProviders());
        // Name matching ignores case, and an unknown name or null gives null.
        assertInstanceOf(Drawer.class, drawers.getProvider("TEST DRAWER"));
        assertNull(drawers.getProvider("Other drawer"));
        assertNull(drawers.getProvider(null));
        assertEquals(List.of("Test brand"), BrandingProviderFactory.getFactory().getProviders());

        CustomerDisplayProviderFactory displays = new CustomerDisplayProviderFactory();
        assertTrue(displays.getProviders().isEmpty());
        assertNull(displays.getProvider("Test drawer"));
    }
}
