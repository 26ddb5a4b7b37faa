/*
 * Defines the RFID configuration group, named rfid, with a single setting: the reader model. The
 * base class loads it at construction, applies it from the rfid_reader_model request value and
 * writes it back under RFID.Reader.Model.
 */
package com.talnerix.epsi.service.config;

import com.talnerix.epsi.service.config.annotations.ApiParameter;
import com.talnerix.epsi.service.config.annotations.ConfigGroup;
import com.talnerix.epsi.service.config.annotations.ParameterValue;
import com.talnerix.epsi.service.config.storage.interfaces.ConfigurationStorageInterface;

@ConfigGroup(name = "rfid")
public class RfidConfiguration extends Configuration {

    @ApiParameter(
            APIName = "rfid_reader_model",
            propertyName = "RFID.Reader.Model"
    )
    private ParameterValue<String> rfidReaderModel;

    public RfidConfiguration(ConfigurationStorageInterface storage) {
        super(storage);
    }

    public ParameterValue<String> getRfidReaderModel() {
        return rfidReaderModel;
    }

    public void setRfidReaderModel(ParameterValue<String> rfidReaderModel) {
        this.rfidReaderModel = rfidReaderModel;
    }
}
