// Example of the EPSI library as its caller uses it: it loads the device configuration from
// CONFIG_FOLDER and prints it, splits the deposit items off the receipt in RECEIPT_JSON, and
// writes the lines of the direct printing data in PRINT_JSON to the configured serial printer.
//
//   java -cp "003_epsi/target/epsi-1.0.jar:003_epsi/target/lib/*" 003_epsi/example/Example.java \
//       CONFIG_FOLDER RECEIPT_JSON PRINT_JSON

import com.talnerix.epsi.service.Configuration;
import com.talnerix.epsi.service.Environment;
import com.talnerix.epsi.service.FileSystem;
import com.talnerix.epsi.service.config.CustomerDisplayConfiguration;
import com.talnerix.epsi.service.config.GeneralConfiguration;
import com.talnerix.epsi.service.config.PaymentTerminalConfiguration;
import com.talnerix.epsi.service.config.PrinterConfiguration;
import com.talnerix.epsi.service.config.RfidConfiguration;
import com.talnerix.epsi.service.config.ScaleConfiguration;
import com.talnerix.epsi.service.config.SerialPrinterConfiguration;
import com.talnerix.epsi.service.config.storage.ConfigurationStorage;
import com.talnerix.epsi.service.config.storage.ConfigurationStreamFactory;
import com.talnerix.epsi.service.fiscal.receipt.Payment;
import com.talnerix.epsi.service.fiscal.receipt.Receipt;
import com.talnerix.epsi.service.fiscal.receipt.ReceiptItem;
import com.talnerix.epsi.service.serial.SerialDevice;
import com.talnerix.epsi.spi.printing.DirectPrintingDataJson;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class Example {

    public static void main(String[] args) throws Exception {
        FileSystem fs = new FileSystem();
        // The configuration and the receipt assets share one root folder; the printing data below
        // takes its asset folder from the second setting.
        fs.setRootFolderForConfig(new File(args[0]));
        fs.setRootFolderForReceiptAssets(new File(args[0]));
        // The environment is set globally before getConfiguration reads it.
        Environment.setEnvironment(new Environment(fs));

        // All seven configurations are set before toParams prints them.
        Configuration configuration = Environment.getEnvironment().getConfiguration();
        configuration.setPrinterConfiguration(new PrinterConfiguration(storage()));
        configuration.setScaleConfiguration(new ScaleConfiguration(storage()));
        configuration.setSerialPrinterConfiguration(new SerialPrinterConfiguration(storage()));
        configuration.setCustomerDisplayConfiguration(new CustomerDisplayConfiguration(storage()));
        configuration.setGeneralConfiguration(new GeneralConfiguration(storage()));
        configuration.setPaymentTerminalConfiguration(new PaymentTerminalConfiguration(storage()));
        configuration.setRfidConfiguration(new RfidConfiguration(storage()));
        System.out.println("Configuration: " + configuration.toParams());

        Receipt receipt = Receipt.parse(Files.readString(Path.of(args[1])));
        // The deposit items come back as a receipt of their own, and both receipts are printed.
        Receipt depositReceipt = receipt.extractDepositItems();
        print("Receipt", receipt);
        print("Deposit receipt", depositReceipt);

        DirectPrintingDataJson data = new DirectPrintingDataJson(Files.readString(Path.of(args[2])),
                fs.getRootFolderForReceiptAssets());
        SerialPrinterConfiguration serialPrinter = configuration.getSerialPrinterConfiguration();
        // openPort's result is only printed, and the lines are written whatever it returns.
        SerialDevice device = new SerialDevice(serialPrinter);
        System.out.println("Opened " + serialPrinter.getPort() + ": " + device.openPort());
        // The finally block closes the port even when setting the line parameters or writing
        // fails.
        try {
            System.out.println("Line settings applied: " + device.setParams(serialPrinter));
            for (String line : data.getLines()) {
                // Each line is sent with a newline appended, one write per line.
                device.writeString(line + "\n");
            }
            System.out.println("Printed invoice " + data.getInvoiceNumber() + ", " + data.getLines().size()
                    + " lines, logo " + data.getLogoPath());
        } finally {
            device.closePort();
        }
    }

    /**
     * Builds a new storage on each call, so no two configurations share one.
     */
    private static ConfigurationStorage storage() {
        return new ConfigurationStorage(new ConfigurationStreamFactory());
    }

    private static void print(String title, Receipt receipt) {
        System.out.println(title + " " + receipt.getReceiptNumber() + " (" + receipt.getDocumentType() + ")");
        for (ReceiptItem item : receipt.getItems()) {
            System.out.println("  " + item.getDescription() + " " + item.getQuantity() + " x " + item.getUnitPrice());
        }
        for (Payment payment : receipt.getPayments()) {
            System.out.println("  paid " + payment.getPaymentType() + " " + payment.getAmount());
        }
    }
}
