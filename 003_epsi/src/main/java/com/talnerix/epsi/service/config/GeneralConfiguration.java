/*
 * Defines the general configuration group, named general, holding the server port and the
 * fiscalisation provider.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;

@ConfigGroup(name = "general")
public class GeneralConfiguration extends Configuration {

    /**
     * writeable = false keeps EDI.Port out of what store writes. The port is still read from
     * storage (or set to 5656 when absent) and reported by getParams, while a server_port request
     * value changes it only in memory.
     */
    @ApiParameter(
            APIName = "server_port",
            defaultValue = "5656",
            writeable = false,
            propertyName = "EDI.Port")
    private ParameterValue<String> serverPort;

    @ApiParameter(
            APIName = "fiscalisation_provider",
            propertyName = "Fiscalisation.Provider")
    private ParameterValue<String> fiscalisationProvider;

    public GeneralConfiguration(ConfigurationStorageInterface storage) {
        super(storage);
    }

    public ParameterValue<String> getServerPort() {
        return serverPort;
    }

    public void setServerPort(ParameterValue<String> serverPort) {
        this.serverPort = serverPort;
    }

    public ParameterValue<String> getFiscalisationProvider() {
        return fiscalisationProvider;
    }

    public void setFiscalisationProvider(ParameterValue<String> fiscalisationProvider) {
        this.fiscalisationProvider = fiscalisationProvider;
    }
}
