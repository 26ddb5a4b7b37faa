package com.talnerix.epsi.spi.printing;

import com.talnerix.epsi.service.Configuration;
import com.talnerix.epsi.spi.ServiceProvider;

import java.net.URL;
import java.util.List;

/**
 * Base class for all printing providers. Printing providers are like printing drivers.
 */
public abstract class PrintingProvider implements ServiceProvider {
    
    /**
     * Null until setConfiguration is called; subclasses reading getConfiguration must allow for
     * that.
     */
    private Configuration configuration;
    
    /**
     * If this printer supports HTML format.
     * @return true if HTML is supported
     */
    public abstract boolean supportsHTML();
    
    /**
     * Prints document based on newly formatted data
     * @param data Abstracted data 
     * @return Printing succesfull?
     */
    public abstract boolean print(DirectPrintingData data);
    
    /**
     * Prints document based on data in JSON format.
     * @param jsonData Document lines received in JSON format.
     * @return Printing succesfull?
     */
    public abstract boolean print(String jsonData);

    /**
     * Prints document, located on URL.
     * @param uri URI of the document.
     * @return Printing succesfull?
     */
    public abstract boolean print(URL uri);    
    
    /**
     * Sets the name of the printer.
     * @param printerName Printer name to set.
     */
    public abstract void setPrinter(String printerName);
    
    /**
     * Returns list of all available printers
     * @return List of printer names.
     */
    public abstract List<String> getPrinters();

    /**
     * Providers are created by ServiceLoader through a no-argument constructor, so configuration
     * can only be given afterwards through this setter.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    protected Configuration getConfiguration() {
        return configuration;
    }
    
}
