/*
 * Turns a JSON array of objects into printable receipt data: text lines, an invoice number and a
 * logo, which is downloaded into the receipt folder during construction. The getters expose the
 * parsed state, and toHtmlString wraps the lines in a preformatted HTML page.
 */
package com.talnerix.epsi.spi.printing;

import com.talnerix.epsi.service.log.LogService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the data for direct printing service, based on json data.
 */
public class DirectPrintingDataJson implements DirectPrintingData {
    
    private ArrayList<String> lines;
    private String invoiceNumber;
    private Path logoPath;
    private final File receiptFolder;
    
    
    /**
     * Only http and https URLs are fetched. Another protocol, a malformed URL or a failed download
     * is logged and yields null. The image is always stored as logo.jpg in the receipt folder,
     * replacing any earlier file.
     */
    private Path downloadImageToLocalFilesystem(String imageUrl) {
        try {
            LogService.log("Direct printing logo url: " + imageUrl);
            URL imgURL = new URL(imageUrl);
            String protocol = imgURL.getProtocol();
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                LogService.log("Unsupported logo url protocol: " + protocol);
                return null;
            }
            Path localPath = Paths.get(receiptFolder.getAbsolutePath(), "logo.jpg");
            try (InputStream in = imgURL.openStream()) {
                Files.copy(in, localPath, StandardCopyOption.REPLACE_EXISTING);
            }
            LogService.log("Path to logo" + localPath.toAbsolutePath().toString());
            return localPath.toAbsolutePath();
        } catch (IOException ex) {
            LogService.log(ex);
            return null;
        }
    }

    public DirectPrintingDataJson(String jsonString, File receiptFolder) throws ParseException {
        // Set before parsing because a logo entry downloads into this folder.
        this.receiptFolder = receiptFolder;
        lines = new ArrayList<>();
        invoiceNumber = "";
        try {
            // Data is provided as JSON - we parse it and extract individual fields.
            JSONArray ar = new JSONArray(jsonString);
            // Keys are tried in the order line, invoiceNo, logo, so an object holding several
            // counts only as the first; objects with none are skipped. For example,
            // [{"line":"A"},{"invoiceNo":"7"},{"line":"B"}] gives lines A and B and invoice 7. A
            // later invoiceNo or logo replaces an earlier one.
            for(int i = 0; i < ar.length(); i++) {
                JSONObject obj = ar.getJSONObject(i);
                if (obj.has("line")) {
                    lines.add(obj.getString("line"));
                } else if (obj.has("invoiceNo")) {
                    invoiceNumber = obj.getString("invoiceNo");
                } else if (obj.has("logo")) {
                    logoPath = downloadImageToLocalFilesystem(obj.getString("logo"));
                }
            }
        } catch (JSONException e) {
            // A root that is not an array or an element that is not an object ends here as a
            // ParseException at offset 0.
            throw new ParseException("Invalid JSON format", 0);
        }
    }
    
    @Override
    public String getInvoiceNumber() {
        return invoiceNumber;
    }
    
    @Override
    public ArrayList<String> getLines() {
        // Returns the live list, so caller changes alter this object.
        return lines;
    }
    
    @Override
    public Path getLogoPath() {
        // Null when no logo entry was given or its download failed.
        return logoPath;
    }

    @Override
    public String toHtmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><body><pre>");
        for(String line:lines) {
            sb.append(line);
            sb.append("<br />");
        }
        sb.append("</pre></body></html>");
        return sb.toString();
    }
 
}
