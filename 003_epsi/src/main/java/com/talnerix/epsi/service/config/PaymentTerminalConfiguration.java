/*
 * Defines the payment terminal configuration group, named payment_terminal, with an address, a
 * port and a first line of text. The base class loads, applies, exports and stores all three.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;

@ConfigGroup(name = "payment_terminal")
public class PaymentTerminalConfiguration extends Configuration {

    @ApiParameter(APIName = "ingenico_ip", propertyName = "Ingenico.Ip")
    private ParameterValue<String> ip;

    /**
     * The default is the text 0. The base class wraps whatever storage or the request yields in a
     * ParameterValue, and nothing checks that value against the Integer argument, because generic
     * arguments are not checked at runtime.
     */
    @ApiParameter(
            APIName = "ingenico_port",
            defaultValue = "0",
            propertyName = "Ingenico.Port")
    private ParameterValue<Integer> port;

    @ApiParameter(
            APIName = "line_one_text_on_ingenico_pos_xml",
            propertyName = "Ingenico.Line1Text")
    private ParameterValue<String> lineOneTextOnIngenicoPosXML;

    public PaymentTerminalConfiguration(ConfigurationStorageInterface storage) {
        super(storage);
    }

    public ParameterValue<String> getIp() {
        return ip;
    }

    public void setIp(ParameterValue<String> ip) {
        this.ip = ip;
    }

    public ParameterValue<Integer> getPort() {
        return port;
    }

    public void setPort(ParameterValue<Integer> port) {
        this.port = port;
    }

    public ParameterValue<String> getLineOneTextOnIngenicoPosXML() {
        return lineOneTextOnIngenicoPosXML;
    }

    public void setLineOneTextOnIngenicoPosXML(ParameterValue<String> lineOneTextOnIngenicoPosXML) {
        this.lineOneTextOnIngenicoPosXML = lineOneTextOnIngenicoPosXML;
    }
}
