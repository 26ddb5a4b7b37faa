/*
 * Parses a JSON array of one-key objects into printable lines, an invoice number and a logo, and
 * renders the lines as HTML. An http logo URL is fetched from a local HttpServer and saved in the
 * receipt folder. A file: URL is not downloaded, and JSON that is not an array of objects raises
 * ParseException.
 */
package com.talnerix.epsi.spi.printing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectPrintingDataJsonTest {

    @TempDir
    File receiptFolder;

    @Test
    void readsLinesInvoiceAndDownloadsTheLogo() throws Exception {
        // The bytes are compared one for one with the saved file, so only their exact values
        // matter.
        byte[] logo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // Port 0 lets the system pick a free port, read back below to build the URL; the server
        // binds to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/logo.jpg", exchange -> {
            exchange.sendResponseHeaders(200, logo.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(logo);
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/logo.jpg";
            // The object with the unknown key "other" is skipped, and the lines keep their order.
            DirectPrintingDataJson data = new DirectPrintingDataJson("[{\"logo\": \"" + url + "\"}, {\"invoiceNo\": \"INV-7\"},"
                    + " {\"line\": \"A\"}, {\"line\": \"B\"}, {\"other\": 1}]", receiptFolder);

            assertEquals(List.of("A", "B"), data.getLines());
            assertEquals("INV-7", data.getInvoiceNumber());
            assertEquals(new File(receiptFolder, "logo.jpg").toPath().toAbsolutePath(), data.getLogoPath());
            assertArrayEquals(logo, Files.readAllBytes(data.getLogoPath()));
            // Each line is followed by a break tag inside one pre block.
            assertEquals("<html><body><pre>A<br />B<br /></pre></body></html>", data.toHtmlString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void otherProtocolsLeaveNoLogoAndJsonThatIsNoArrayOfObjectsIsRejected() throws Exception {
        File image = new File(receiptFolder, "image.jpg");
        Files.write(image.toPath(), new byte[]{1});
        // A file: URI is not copied: no logo path is set and no logo.jpg appears, and with no
        // invoiceNo key the invoice number is the empty string.
        DirectPrintingDataJson data = new DirectPrintingDataJson("[{\"logo\": \"" + image.toURI() + "\"}]", receiptFolder);
        assertNull(data.getLogoPath());
        assertFalse(new File(receiptFolder, "logo.jpg").exists());
        assertEquals("", data.getInvoiceNumber());

        // A single top-level object and an array of strings are both rejected.
        assertThrows(ParseException.class, () -> new DirectPrintingDataJson("{\"line\": \"A\"}", receiptFolder));
        assertThrows(ParseException.class, () -> new DirectPrintingDataJson("[\"A\"]", receiptFolder));
    }
}
