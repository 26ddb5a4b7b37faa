/*
 * Aggregates the seven configuration groups of the service and lets callers persist or export them
 * together. save hands the same request parameters to every group in turn, and each group applies
 * the keys it knows and writes its own storage. toParams gathers each group's current values into
 * one Params. Both methods call every group getter and use the result, so all seven groups must
 * have been set before either is called.
 */
package com.talnerix.epsi.service;

import com.talnerix.epsi.service.config.CustomerDisplayConfiguration;
import com.talnerix.epsi.service.config.GeneralConfiguration;
import com.talnerix.epsi.service.config.PaymentTerminalConfiguration;
import com.talnerix.epsi.service.config.PrinterConfiguration;
import com.talnerix.epsi.service.config.RfidConfiguration;
import com.talnerix.epsi.service.config.ScaleConfiguration;
import com.talnerix.epsi.service.config.SerialPrinterConfiguration;
import com.talnerix.epsi.service.exception.EpsiException;
import com.talnerix.epsi.service.exception.ErrorCode;
import com.talnerix.epsi.service.request.Params;

import java.io.IOException;

public class Configuration {
    /**
     * Each group field stays null until its setter is called; nothing in this class creates the
     * groups.
     */
    private PrinterConfiguration printerConfiguration;
    private ScaleConfiguration scaleConfiguration;
    private SerialPrinterConfiguration serialPrinterConfiguration;
    private CustomerDisplayConfiguration customerDisplayConfiguration;
    private GeneralConfiguration generalConfiguration;
    private PaymentTerminalConfiguration paymentTerminalConfiguration;
    private RfidConfiguration rfidConfiguration;

    public PrinterConfiguration getPrinterConfiguration() {
        return printerConfiguration;
    }

    public void setPrinterConfiguration(PrinterConfiguration printerConfiguration) {
        this.printerConfiguration = printerConfiguration;
    }

    public ScaleConfiguration getScaleConfiguration() {
        return scaleConfiguration;
    }

    public void setScaleConfiguration(ScaleConfiguration scaleConfiguration) {
        this.scaleConfiguration = scaleConfiguration;
    }

    public SerialPrinterConfiguration getSerialPrinterConfiguration() {
        return serialPrinterConfiguration;
    }

    public void setSerialPrinterConfiguration(SerialPrinterConfiguration serialPrinterConfiguration) {
        this.serialPrinterConfiguration = serialPrinterConfiguration;
    }

    public CustomerDisplayConfiguration getCustomerDisplayConfiguration() {
        return customerDisplayConfiguration;
    }

    public void setCustomerDisplayConfiguration(CustomerDisplayConfiguration customerDisplayConfiguration) {
        this.customerDisplayConfiguration = customerDisplayConfiguration;
    }

    public GeneralConfiguration getGeneralConfiguration() {
        return generalConfiguration;
    }

    public void setGeneralConfiguration(GeneralConfiguration generalConfiguration) {
        this.generalConfiguration = generalConfiguration;
    }

    public PaymentTerminalConfiguration getPaymentTerminalConfiguration() {
        return paymentTerminalConfiguration;
    }

    public void setPaymentTerminalConfiguration(PaymentTerminalConfiguration paymentTerminalConfiguration) {
        this.paymentTerminalConfiguration = paymentTerminalConfiguration;
    }

    /**
     * Applies and stores the groups in a fixed order: printer, scale, serial printer, customer
     * display, general, payment terminal, RFID. There is no joint rollback: if the scale group
     * throws IOException, the printer group has already been written, and the later five are
     * neither applied nor stored.
     */
    public void save(Params params) {
        try {
            getPrinterConfiguration().applyAndStore(params);
            getScaleConfiguration().applyAndStore(params);
            getSerialPrinterConfiguration().applyAndStore(params);
            getCustomerDisplayConfiguration().applyAndStore(params);
            getGeneralConfiguration().applyAndStore(params);
            getPaymentTerminalConfiguration().applyAndStore(params);
            getRfidConfiguration().applyAndStore(params);
        } catch (IOException ex) {
            // A storage IOException reaches the caller as an unchecked EpsiException with
            // UNKNOWN_ERROR, and the original exception is kept as the cause.
            throw new EpsiException(ErrorCode.UNKNOWN_ERROR, ex);
        }
    }

    /**
     * Builds a fresh Params on every call, adding the groups in a different order from save. It
     * reflects the values held in memory, including any that were applied but not yet stored.
     */
    public Params toParams() {
        Params params = new Params();
        params.add(getPaymentTerminalConfiguration().getParams());
        params.add(getGeneralConfiguration().getParams());
        params.add(getCustomerDisplayConfiguration().getParams());
        params.add(getSerialPrinterConfiguration().getParams());
        params.add(getScaleConfiguration().getParams());
        params.add(getPrinterConfiguration().getParams());
        params.add(getRfidConfiguration().getParams());
        return params;
    }

    public RfidConfiguration getRfidConfiguration() {
        return rfidConfiguration;
    }

    public void setRfidConfiguration(RfidConfiguration rfidConfiguration) {
        this.rfidConfiguration = rfidConfiguration;
    }
}
