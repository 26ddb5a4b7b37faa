/*
 * Defines the customer display configuration group, stored under the group name customer_display,
 * with four text settings: type, port, character set and device name. The base class finds the
 * fields by their ApiParameter annotation and fills them through the setters at construction. Each
 * setter name must therefore stay in step with its field name.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;

@ConfigGroup(name = "customer_display")
public class CustomerDisplayConfiguration extends Configuration {
    @ApiParameter(APIName = "customer_display_type", propertyName = "CustomerDisplay.Type")
    private ParameterValue<String> type;

    @ApiParameter(APIName = "customer_display_port", propertyName = "CustomerDisplay.Port")
    private ParameterValue<String> port;

    /**
     * Only the charset declares its own default here, which is used when storage has no
     * CustomerDisplay.Charset entry. The other three fields rely on whatever defaultValue the
     * annotation itself declares.
     */
    @ApiParameter(
            APIName = "customer_display_charset",
            defaultValue = "CP775",
            propertyName = "CustomerDisplay.Charset")
    private ParameterValue<String> charset;

    @ApiParameter(
            APIName = "customer_display_opos_device_name",
            propertyName = "CustomerDisplay.OposDeviceName")
    private ParameterValue<String> oposDeviceName;

    public CustomerDisplayConfiguration(ConfigurationStorageInterface storage) {
        super(storage);
    }

    public ParameterValue<String> getType() {    
        return type;
    }

    public void setType(ParameterValue<String> type) {
        this.type = type;
    }

    public ParameterValue<String> getPort() {
        return port;
    }

    public void setPort(ParameterValue<String> port) {
        this.port = port;
    }

    public ParameterValue<String> getOposDeviceName() {
        return oposDeviceName;
    }

    public void setOposDeviceName(ParameterValue<String> oposDeviceName) {
        this.oposDeviceName = oposDeviceName;
    }

    public ParameterValue<String> getCharset() {
        return charset;
    }

    public void setCharset(ParameterValue<String> charset) {
        this.charset = charset;
    }
}
