/*
 * Builds a Configuration from a JUnit temporary folder and checks two things: the flat Params view
 * that merges seven property groups, and how save writes each group back to its own
 * "<group>.properties" file. The public static load helper is also used by other test classes to
 * read configuration from a folder. It replaces the global Environment each time it runs, so any
 * code that reads Environment.getEnvironment() afterwards sees this folder. The second test points
 * the root at a folder that does not exist, so saving fails and must surface as an EpsiException.
 */
package com.talnerix.epsi.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnerix.epsi.service.config.CustomerDisplayConfiguration;
import com.talnerix.epsi.service.config.GeneralConfiguration;
import com.talnerix.epsi.service.config.PaymentTerminalConfiguration;
import com.talnerix.epsi.service.config.PrinterConfiguration;
import com.talnerix.epsi.service.config.RfidConfiguration;
import com.talnerix.epsi.service.config.ScaleConfiguration;
import com.talnerix.epsi.service.config.SerialPrinterConfiguration;
import com.talnerix.epsi.service.config.storage.ConfigurationStorage;
import com.talnerix.epsi.service.config.storage.ConfigurationStreamFactory;
import com.talnerix.epsi.service.exception.EpsiException;
import com.talnerix.epsi.service.exception.EpsiExceptionParam;
import com.talnerix.epsi.service.exception.ErrorCode;
import com.talnerix.epsi.service.request.Params;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ConfigurationTest {

    /**
     * JUnit makes a new empty folder for each test and serves it as the configuration root.
     */
    @TempDir
    File config;

    /** Sets Environment up with the config root and loads the seven groups, as a caller does. */
    public static Configuration load(File configRoot) {
        // The root folder is set on the FileSystem before it is handed to the new Environment, so
        // the Configuration fetched below reads from this folder.
        FileSystem fs = new FileSystem();
        fs.setRootFolderForConfig(configRoot);
        Environment.setEnvironment(new Environment(fs));
        Configuration configuration = Environment.getEnvironment().getConfiguration();
        configuration.setPrinterConfiguration(new PrinterConfiguration(storage()));
        configuration.setScaleConfiguration(new ScaleConfiguration(storage()));
        configuration.setSerialPrinterConfiguration(new SerialPrinterConfiguration(storage()));
        configuration.setCustomerDisplayConfiguration(new CustomerDisplayConfiguration(storage()));
        configuration.setGeneralConfiguration(new GeneralConfiguration(storage()));
        configuration.setPaymentTerminalConfiguration(new PaymentTerminalConfiguration(storage()));
        configuration.setRfidConfiguration(new RfidConfiguration(storage()));
        return configuration;
    }

    /**
     * Each call returns a new storage, so the seven groups each get their own storage object.
     */
    private static ConfigurationStorage storage() {
        return new ConfigurationStorage(new ConfigurationStreamFactory());
    }

    /**
     * Reads a group file straight from disk, not through Configuration, so the assertions see what
     * save really wrote. The reader is closed here so that it does not show up in the
     * open-descriptor check at the end of the first test.
     */
    private Properties stored(String group) throws Exception {
        Properties props = new Properties();
        try (FileReader reader = new FileReader(new File(config, group + ".properties"))) {
            props.load(reader);
        }
        return props;
    }

    @Test
    void readsEachGroupListsItsSettingsAndSavesTheWriteableOnes() throws Exception {
        // Only three groups get a file, and the scale file sets only the baud rate; every other
        // value asserted below must therefore come from group defaults, for example
        // scale_data_bits "7".
        Files.writeString(new File(config, "scale.properties").toPath(), "Scale.BaudRate=19200\n");
        Files.writeString(new File(config, "general.properties").toPath(), "EDI.Port=6000\n");
        Files.writeString(new File(config, "rfid.properties").toPath(), "RFID.Reader.Model=RX-2\n");

        // Param keys differ from file keys: "Scale.BaudRate" is read as scale_baud_rate and
        // "EDI.Port" as server_port.
        Params params = load(config).toParams();
        assertEquals("19200", params.get("scale_baud_rate", null));
        assertEquals("7", params.get("scale_data_bits", null));
        assertEquals("6000", params.get("server_port", null));
        assertEquals("RX-2", params.get("rfid_reader_model", null));
        assertEquals("27,112,48,55,121", params.get("cashdrawer_open_command2", null));
        assertEquals("CP775", params.get("customer_display_charset", null));
        assertEquals("0", params.get("ingenico_port", null));
        assertEquals("0", params.get("com_printer_font_type", null));

        // The changes touch two groups, the serial printer and general, and leave the other groups
        // unchanged.
        Params changes = new Params();
        changes.add("com_printer_port", "/dev/ttyS1");
        changes.add("server_port", "7000");
        changes.add("fiscalisation_provider", "fiscal");
        Configuration configuration = Environment.getEnvironment().getConfiguration();
        configuration.save(changes);

        // Keys that were not in the changes are still written: the serial printer file gains the
        // default baud rate 9600 next to the new port, and scale keeps its 19200 from the file.
        assertEquals("/dev/ttyS1", stored("serial_printer").getProperty("SerialPrinter.Port"));
        assertEquals("9600", stored("serial_printer").getProperty("SerialPrinter.BaudRate"));
        assertEquals("19200", stored("scale").getProperty("Scale.BaudRate"));
        assertEquals("fiscal", stored("general").getProperty("Fiscalisation.Provider"));
        // server_port is not stored as EDI.Port in general.properties, yet the in-memory params
        // report 7000 afterwards.
        assertFalse(stored("general").containsKey("EDI.Port"));
        assertEquals("7000", configuration.toParams().get("server_port", null));
        // printer.properties did not exist before and was not named in the changes, but save
        // creates it with its defaults, such as -25.
        assertEquals("-25", stored("printer").getProperty("Printing.ScaleFactor"));
        assertTrue(stored("payment_terminal").containsKey("Ingenico.Line1Text"));
        // A fresh load from the same folder proves the saved port survives a reload.
        assertEquals("/dev/ttyS1", load(config).toParams().get("com_printer_port", null));
        // On Linux, /proc/self/fd lists this process's open descriptors; none may resolve to a
        // path inside the config folder, so every stream that load and save opened must have been
        // closed.
        for (File openFile : new File("/proc/self/fd").listFiles()) {
            assertFalse(openFile.getCanonicalPath().startsWith(config.getCanonicalPath()), openFile.getCanonicalPath());
        }
    }

    @Test
    void storageFailureBecomesEpsiExceptionWithItsCodeCauseAndProperties() {
        // The folder "missing" is never created, so writing any group file under it fails.
        File missing = new File(config, "missing");
        Configuration configuration = load(missing);

        EpsiException ex = assertThrows(EpsiException.class, () -> configuration.save(new Params()));
        assertEquals(ErrorCode.UNKNOWN_ERROR, ex.getErrorCode());
        // The message names printer.properties, so that file is the one whose write failure gets
        // reported.
        assertTrue(ex.getMessage().startsWith("Unknown error (" + new File(missing, "printer.properties")));
        // set returns the exception itself, so the hint can be chained; it is added to the message
        // as " [hint : ...]" after the closing parenthesis.
        assertTrue(ex.set(EpsiExceptionParam.HINT, "create the folder").getMessage()
                .endsWith(") [hint : create the folder]"));
        // The failed save must not create the missing folder as a side effect.
        assertFalse(missing.exists());
    }
}
