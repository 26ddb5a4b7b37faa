package com.talnerix.epsi.service.serial;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnerix.epsi.service.ConfigurationTest;
import com.talnerix.epsi.service.config.SerialPrinterConfiguration;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device is a pseudo-terminal pair made by socat: what SerialDevice writes to A is read from B.
 */
class SerialDeviceTest {

    @TempDir
    File dir;

    @Test
    void writesToTheConfiguredPort() throws Exception {
        File a = new File(dir, "A");
        File b = new File(dir, "B");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b).start();
        try {
            for (int i = 0; i < 50 && !(a.exists() && b.exists()); i++) {
                Thread.sleep(100);
            }
            Files.writeString(new File(dir, "serial_printer.properties").toPath(),
                    "SerialPrinter.Port=" + a + "\nSerialPrinter.BaudRate=19200\n");
            SerialPrinterConfiguration conf = ConfigurationTest.load(dir).getSerialPrinterConfiguration();
            SerialDevice device = new SerialDevice(conf);
            try (DataInputStream printer = new DataInputStream(new FileInputStream(b))) {
                assertTrue(device.openPort());
                // A pty refuses the RTS and DTR lines that setParams also sets, so its answer is not checked.
                device.setParams(conf);
                assertTrue(device.writeString("Total 15.00\n"));
                assertTrue(device.writeBytes(new byte[]{27, 112}));
                assertTrue(device.writeByte((byte) 7));
                byte[] expected = "Total 15.00\n\u001bp\u0007".getBytes(StandardCharsets.US_ASCII);
                byte[] printed = new byte[expected.length];
                printer.readFully(printed);
                assertArrayEquals(expected, printed);
                assertTrue(device.closePort());
            }

            Files.writeString(new File(dir, "serial_printer.properties").toPath(), "SerialPrinter.BaudRate=fast\n");
            SerialPrinterConfiguration wrong = ConfigurationTest.load(dir).getSerialPrinterConfiguration();
            assertThrows(NumberFormatException.class, () -> new SerialDevice(wrong).setParams(wrong));
            assertEquals("SerialPrinterConfiguration not provided!",
                    assertThrows(RuntimeException.class, () -> new SerialDevice(null)).getMessage());
        } finally {
            socat.destroy();
            socat.waitFor();
        }
    }
}
