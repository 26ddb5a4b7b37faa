package com.talnerix.epsi.spi.printing;

import java.nio.file.Path;
import java.util.List;

/**
 * Interface which abstracts the data for direct printing.
 */
public interface DirectPrintingData {
    
    /**
     * Document lines, needing to be printed
     * @return Lines 
     */
    public List<String> getLines();
    
    /**
     * Returns html version of the printing data.
     * @return HTML document
     */
    public String toHtmlString();
    
    /**
     * Returns path to logo
     * @return Path to logo
     */
    public Path getLogoPath();
    
    /**
     * Gets invoice number of the document
     * @return String invoice number
     */
    public String getInvoiceNumber();
}
