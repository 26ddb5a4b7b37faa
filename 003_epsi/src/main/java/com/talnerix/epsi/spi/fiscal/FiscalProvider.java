package com.talnerix.epsi.spi.fiscal;

import com.talnerix.epsi.service.fiscal.receipt.Receipt;
import com.talnerix.epsi.service.fiscal.report.Report;
import com.talnerix.epsi.spi.ServiceProvider;

/**
 * Base class which must be implemented by all fiscal handlers / SPI providers.
 */
public abstract class FiscalProvider implements ServiceProvider {
    
    /**
     * Hadles the receipt, which must be printed on the fiscal printer and added to the fiscal register.
     * @param receipt Provided receipt data
     * @throws FiscalException
     * @throws Exception 
     */
    public abstract void handleReceipt(Receipt receipt) throws FiscalException, Exception;
    
    /**
     * Handles generic report, which must be printed from the fiscal printer.
     * @param report Provided report data
     * @throws FiscalException
     * @throws Exception 
     */
    public abstract void handleReport(Report report) throws FiscalException, Exception;
    
    /**
     * Prints copy of the last receipt to the fiscal printer.
     * @throws FiscalException
     * @throws Exception 
     */
    public abstract void printCopyOfLastReceipt() throws FiscalException, Exception;
    
    /**
     * Handles "Cash In" command. Sum of money is added to the fiscal register.
     * @param sum Sum to be added.
     * @throws FiscalException
     * @throws Exception 
     */
    public abstract void handleCashIn(double sum) throws FiscalException, Exception;
    
    /**
     * Handles "Cash Out" command. Sum of money is removed from the fiscal register.
     * @param sum Sum to be removed.
     * @throws FiscalException
     * @throws Exception 
     */
    public abstract void handleCashOut(double sum) throws FiscalException, Exception;
    
}
