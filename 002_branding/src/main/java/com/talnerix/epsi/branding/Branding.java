/*
 * Loads branding settings from a branding.properties resource in this class's package and reports
 * the provider name "branding".
 */
package com.talnerix.epsi.branding;

import com.talnerix.epsi.spi.branding.BrandingProvider;

import java.io.IOException;
import java.util.Properties;

public class Branding extends BrandingProvider {

     public Properties getProperties()  {
       
        Properties props = new Properties();
        try {
            // The relative name resolves against this class's package; a read error is swallowed,
            // leaving whatever was loaded.
            props.load(this.getClass().getResourceAsStream("branding.properties"));
        } catch (IOException ex) {}
        
        return props;
    }

    public String getProviderName() {
        return "branding";
    }

}
