/*
 * Describes a serial printer's settings in the same pattern as the scale settings. Each field
 * carries an API name beginning "com_printer_" and a "SerialPrinter." property key, and every
 * field except the port has a default held as a string. The class-level group name is
 * "serial_printer", and the constructor only passes the storage object to the Configuration
 * superclass. The accessors read or replace the ParameterValue holder with no conversion or
 * validation, and a getter returns null if nothing has assigned its field.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;

@ConfigGroup(name = "serial_printer")
public class SerialPrinterConfiguration extends Configuration {
    /**
     * Port has no default, so the annotation's empty string applies.
     */
    @ApiParameter(APIName = "com_printer_port", propertyName = "SerialPrinter.Port")
    private ParameterValue<String> port;

    @ApiParameter(APIName = "com_printer_baud_rate", propertyName = "SerialPrinter.BaudRate", defaultValue = "9600")
    private ParameterValue<Integer> baudRate;

    @ApiParameter(APIName = "com_printer_data_bits", propertyName = "SerialPrinter.DataBits", defaultValue = "8")
    private ParameterValue<Integer> dataBits;

    @ApiParameter(APIName = "com_printer_stop_bits", propertyName = "SerialPrinter.StopBits", defaultValue = "1")
    private ParameterValue<Integer> stopBits;

    @ApiParameter(APIName = "com_printer_parity", propertyName = "SerialPrinter.Parity", defaultValue = "0")
    private ParameterValue<Integer> parity;

    /**
     * Font type is the only Byte setting. Its default "0" fits the Byte range, while
     * ParameterValue.toByte throws NumberFormatException for text outside -128 to 127.
     */
    @ApiParameter(APIName = "com_printer_font_type", propertyName = "SerialPrinter.FontType", defaultValue = "0")
    private ParameterValue<Byte> fontType;

    public SerialPrinterConfiguration(ConfigurationStorageInterface configurationStorage) {
        super(configurationStorage);
    }

    public ParameterValue<String> getPort() {
        return port;
    }

    public void setPort(ParameterValue<String> port) {
        this.port = port;
    }

    public ParameterValue<Integer> getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(ParameterValue<Integer> baudRate) {
        this.baudRate = baudRate;
    }

    public ParameterValue<Integer> getDataBits() {
        return dataBits;
    }

    public void setDataBits(ParameterValue<Integer> dataBits) {
        this.dataBits = dataBits;
    }

    public ParameterValue<Integer> getStopBits() {
        return stopBits;
    }

    public void setStopBits(ParameterValue<Integer> stopBits) {
        this.stopBits = stopBits;
    }

    public ParameterValue<Integer> getParity() {
        return parity;
    }

    public void setParity(ParameterValue<Integer> parity) {
        this.parity = parity;
    }

    public ParameterValue<Byte> getFontType() {
        return fontType;
    }

    public void setFontType(ParameterValue<Byte> fontType) {
        this.fontType = fontType;
    }
}
