/*
 * Declares the settings of one serial scale as annotated fields. Each field is tagged with the
 * name used over the API and the property key in storage, and each numeric field also carries a
 * default kept as a string, such as "9600". The group name "scale" is attached at class level, and
 * the constructor hands the storage object unchanged to the Configuration superclass. Port and
 * type have no default, so the annotation's empty-string default applies to them. The getters and
 * setters only read or replace the ParameterValue holder, with no conversion or checking. A getter
 * returns null if nothing has assigned its field.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;

@ConfigGroup(name = "scale")
public class ScaleConfiguration extends Configuration {

    @ApiParameter(APIName = "scale_port", propertyName = "Scale.Port")
    private ParameterValue<String> port;

    @ApiParameter(APIName = "scale_type", propertyName = "Scale.Type")
    private ParameterValue<String> type;

    @ApiParameter(APIName = "scale_baud_rate", propertyName = "Scale.BaudRate", defaultValue = "9600")
    private ParameterValue<Integer> baudRate;

    /**
     * These defaults differ from the serial printer's: data bits "7" and parity "2" here, against
     * "8" and "0" there.
     */
    @ApiParameter(APIName = "scale_data_bits", propertyName = "Scale.DataBits", defaultValue = "7")
    private ParameterValue<Integer> dataBits;

    @ApiParameter(APIName = "scale_stop_bits", propertyName = "Scale.StopBits", defaultValue = "1")
    private ParameterValue<Integer> stopBits;

    @ApiParameter(APIName = "scale_parity", propertyName = "Scale.Parity", defaultValue = "2")
    private ParameterValue<Integer> parity;

    public ScaleConfiguration(ConfigurationStorageInterface configurationStorage) {
        super(configurationStorage);
    }

    public ParameterValue<String> getPort() {
        return port;
    }

    public void setPort(ParameterValue<String> port) {
        this.port = port;
    }

    public ParameterValue<String> getType() {
        return type;
    }

    public void setType(ParameterValue<String> type) {
        this.type = type;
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
}
