/*
 * Defines the printer configuration group, named printer. It covers the printing provider, default
 * printer, cash drawer interface, two cash drawer open commands, the cash drawer device name, a
 * scale factor, left and right margins in pixels, and page width and height in millimetres. The
 * base class reads all eleven fields from storage at construction, applies request values by API
 * name and writes them back, since none is marked read-only. Getters and setters must follow the
 * field names exactly, because the base class's introspection depends on it.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;

@ConfigGroup(name = "printer")
public class PrinterConfiguration extends Configuration {

    @ApiParameter(
            APIName = "printing_provider",
            propertyName = "Printing.Provider")
    private ParameterValue<String> printingProvider;

    /**
     * The blank line before the field does not detach this annotation; it still applies to
     * defaultPrinter.
     */
    @ApiParameter(
            APIName = "default_printer",
            propertyName = "Printing.DefaultPrinter"
    )

    private ParameterValue<String> defaultPrinter;

    @ApiParameter(
            APIName = "cashdrawer_interface",
            propertyName = "Printing.CashDrawerInterface"
    )
    private ParameterValue<String> cashDrawerInterface;

    /**
     * The open command default is a comma-separated list of numbers kept as a single string, and
     * both commands share the same default. This class only holds the value as text.
     */
    @ApiParameter(
            APIName = "cashdrawer_open_command1",
            defaultValue = "27,112,48,55,121",
            propertyName = "Printing.CashDrawerOpenCommand1"
    )
    private ParameterValue<String> cashDrawerOpenCommand1;

    @ApiParameter(
            APIName = "cashdrawer_open_command2",
            defaultValue = "27,112,48,55,121",
            propertyName = "Printing.CashDrawerOpenCommand2"
    )
    private ParameterValue<String> cashDrawerOpenCommand2;

    @ApiParameter(
            APIName = "cashdrawer_opos_device_name",
            propertyName = "Printing.OposCashDrawerDeviceName"
    )
    private ParameterValue<String> cashDrawerOposDeviceName;

    /**
     * The scale factor and both margins are integers with non-zero defaults (-25, 10 and 10), used
     * whenever storage lacks the property. A request can replace them through their printing_ API
     * names.
     */
    @ApiParameter(
            APIName = "printing_scale_factor",
            defaultValue = "-25",
            propertyName = "Printing.ScaleFactor"
    )
    private ParameterValue<Integer> scaleFactor;

    @ApiParameter(
            APIName = "printing_left_margin_pixels",
            defaultValue = "10",
            propertyName = "Printing.LeftMarginPixels"
    )
    private ParameterValue<Integer> leftMarginPixels;

    /**
     * The right margin is stored under Printing.RightMarginPixcels, so an existing configuration
     * must use that exact key for the value to be read.
     */
    @ApiParameter(
            APIName = "printing_right_margin_pixels",
            defaultValue = "10",
            propertyName = "Printing.RightMarginPixcels"
    )
    private ParameterValue<Integer> rightMarginPixels;

    /**
     * Page width and height both default to 0 when storage has no Printing.PageWidthMM or
     * Printing.PageHeightMM entry.
     */
    @ApiParameter(
            APIName = "printing_page_width_in_mm",
            defaultValue = "0",
            propertyName = "Printing.PageWidthMM"
    )
    private ParameterValue<Integer> pageWidthInMM;

    @ApiParameter(
            APIName = "printing_page_height_in_mm",
            defaultValue = "0",
            propertyName = "Printing.PageHeightMM"
    )
    private ParameterValue<Integer> pageHeightInMM;

    /**
     * The super call loads every field, and only then does this empty constructor body finish.
     */
    public PrinterConfiguration(ConfigurationStorageInterface storage) {
        super (storage);
    }

    public ParameterValue<String> getDefaultPrinter() {
        return defaultPrinter;
    }

    public void setDefaultPrinter(ParameterValue<String> defaultPrinter) {
        this.defaultPrinter = defaultPrinter;
    }

    public ParameterValue<String> getCashDrawerInterface() {
        return cashDrawerInterface;
    }

    public void setCashDrawerInterface(ParameterValue<String> cashDrawerInterface) {
        this.cashDrawerInterface = cashDrawerInterface;
    }

    public ParameterValue<String> getCashDrawerOpenCommand1() {
        return cashDrawerOpenCommand1;
    }

    public void setCashDrawerOpenCommand1(ParameterValue<String> cashDrawerOpenCommand1) {
        this.cashDrawerOpenCommand1 = cashDrawerOpenCommand1;
    }

    public ParameterValue<String> getCashDrawerOpenCommand2() {
        return cashDrawerOpenCommand2;
    }

    public void setCashDrawerOpenCommand2(ParameterValue<String> cashDrawerOpenCommand2) {
        this.cashDrawerOpenCommand2 = cashDrawerOpenCommand2;
    }

    public ParameterValue<String> getCashDrawerOposDeviceName() {
        return cashDrawerOposDeviceName;
    }

    public void setCashDrawerOposDeviceName(ParameterValue<String> cashDrawerOposDeviceName) {
        this.cashDrawerOposDeviceName = cashDrawerOposDeviceName;
    }

    public ParameterValue<Integer> getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(ParameterValue<Integer> scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public ParameterValue<Integer> getLeftMarginPixels() {
        return leftMarginPixels;
    }

    public void setLeftMarginPixels(ParameterValue<Integer> leftMarginPixels) {
        this.leftMarginPixels = leftMarginPixels;
    }

    public ParameterValue<Integer> getRightMarginPixels() {
        return rightMarginPixels;
    }

    public void setRightMarginPixels(ParameterValue<Integer> rightMarginPixels) {
        this.rightMarginPixels = rightMarginPixels;
    }

    public ParameterValue<Integer> getPageWidthInMM() {
        return pageWidthInMM;
    }

    public void setPageWidthInMM(ParameterValue<Integer> pageWidthInMM) {
        this.pageWidthInMM = pageWidthInMM;
    }

    /**
     * Accessor order does not matter: the base class pairs accessors with fields by property name,
     * not by position.
     */
    public ParameterValue<String> getPrintingProvider() {
        return printingProvider;
    }

    public void setPrintingProvider(ParameterValue<String> printingProvider) {
        this.printingProvider = printingProvider;
    }

    public ParameterValue<Integer> getPageHeightInMM() {
        return pageHeightInMM;
    }

    public void setPageHeightInMM(ParameterValue<Integer> pageHeightInMM) {
        this.pageHeightInMM = pageHeightInMM;
    }
}
