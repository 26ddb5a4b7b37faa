/*
 * Parses receipt JSON with Receipt.parse and checks extractDepositItems. That call moves deposit
 * rows out of a receipt into a new one, together with as much payment as covers their value, and
 * it changes the original receipt. Defaults for keys that are left out, and the ReceiptException
 * raised for bad input, are checked as well.
 */
package com.talnerix.epsi.service.fiscal.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReceiptTest {

    /**
     * Milk is 1 x 7 = 7 and the deposit row is 2 x 4 = 8; the payments cash 5 and card 10 add up
     * to the total of 15. Type names are given as "return" and "Card", yet parse maps them to
     * RETURN and CARD.
     */
    private static final String RECEIPT = "{\"receiptNumber\": \"R-1\", \"documentType\": \"return\", \"total\": 15,"
            + " \"header\": [\"Shop\"], \"footer\": [\"Thanks\"],"
            + " \"rows\": [{\"description\": \"Milk\", \"quantity\": 1, \"measureUnit\": \"pcs\", \"unitPrice\": 7},"
            + " {\"description\": \"Deposit\", \"quantity\": 2, \"measureUnit\": \"pcs\", \"unitPrice\": 4, \"isDepositItem\": true}],"
            + " \"payments\": [{\"paymentType\": \"cash\", \"amount\": 5}, {\"paymentType\": \"Card\", \"amount\": 10}]}";

    @Test
    void depositItemsMoveToANewReceiptWithThePaymentsThatCoverThem() throws Exception {
        Receipt receipt = Receipt.parse(RECEIPT);
        assertEquals(DocumentType.RETURN, receipt.getDocumentType());
        assertEquals(15, receipt.getTotal());

        // The original receipt loses its deposit rows and the payments that are moved.
        Receipt deposit = receipt.extractDepositItems();

        // Payments are taken in order until the deposit of 8 is covered: cash 5 moves whole,
        // leaving 3; card 10 is split, 3 to the deposit and 7 kept, which matches Milk's 7.
        assertEquals(List.of("Milk"), receipt.getItems().stream().map(ReceiptItem::getDescription).toList());
        assertEquals(1, receipt.getPayments().size());
        assertEquals(PaymentType.CARD, receipt.getPayments().get(0).getPaymentType());
        assertEquals(7, receipt.getPayments().get(0).getAmount());

        assertEquals(List.of("Deposit"), deposit.getItems().stream().map(ReceiptItem::getDescription).toList());
        assertEquals(PaymentType.CASH, deposit.getPayments().get(0).getPaymentType());
        assertEquals(5, deposit.getPayments().get(0).getAmount());
        assertEquals(PaymentType.CARD, deposit.getPayments().get(1).getPaymentType());
        assertEquals(3, deposit.getPayments().get(1).getAmount());
        // The new receipt copies the number, document type, header and footer, but its total is
        // not computed and stays at EMPTY_TOTAL.
        assertEquals("R-1", deposit.getReceiptNumber());
        assertEquals(DocumentType.RETURN, deposit.getDocumentType());
        assertEquals(List.of("Shop"), deposit.getHeader());
        assertEquals(List.of("Thanks"), deposit.getFooter());
        assertEquals(Receipt.EMPTY_TOTAL, deposit.getTotal());

        // With a unit price of 2.5 the deposit is 2 x 2.5 = 5, which cash 5 covers exactly, so
        // only cash moves. The card keeps its whole 10, and no zero-amount card payment is added.
        Receipt exact = Receipt.parse(RECEIPT.replace("\"unitPrice\": 4", "\"unitPrice\": 2.5"));
        assertEquals(List.of(PaymentType.CASH), exact.extractDepositItems().getPayments().stream().map(Payment::getPaymentType).toList());
        assertEquals(10, exact.getPayments().get(0).getAmount());
    }

    @Test
    void paymentsSmallerThanTheDepositAreAllMovedAndOptionalKeysKeepTheirDefaults() throws Exception {
        // The receipt has no documentType, total, header, footer or vatrateID keys; the asserts
        // below show the defaults each one takes.
        Receipt receipt = Receipt.parse("{\"receiptNumber\": \"R-2\", \"rows\": ["
                + "{\"description\": \"Crate\", \"quantity\": 1, \"measureUnit\": \"pcs\", \"unitPrice\": 20, \"isDepositItem\": true}],"
                + " \"payments\": [{\"paymentType\": \"cash\", \"amount\": 5}, {\"paymentType\": \"giftcard\", \"amount\": 10}]}");
        assertEquals(DocumentType.SALE, receipt.getDocumentType());
        assertEquals(Receipt.EMPTY_TOTAL, receipt.getTotal());
        assertTrue(receipt.getHeader().isEmpty());
        assertEquals(ReceiptItem.EMPTY_VATRATE_ID, receipt.getItems().get(0).getVatrateID());

        Receipt deposit = receipt.extractDepositItems();

        assertTrue(receipt.getItems().isEmpty());
        assertTrue(receipt.getPayments().isEmpty());
        // Cash 5 and gift card 10 make 15, less than the deposit of 20; both move whole and no
        // payment is added for the 5 that is missing.
        assertEquals(15, deposit.getPayments().stream().mapToDouble(Payment::getAmount).sum());
    }

    @Test
    void missingKeysAndUnknownTypesGiveReceiptException() {
        // Omitting "rows" is rejected, and so is a row without measureUnit.
        assertThrows(ReceiptException.class, () -> Receipt.parse("{\"receiptNumber\": \"R\", \"payments\": []}"));
        assertThrows(ReceiptException.class, () -> Receipt.parse("{\"receiptNumber\": \"R\", \"rows\": ["
                + "{\"description\": \"Milk\", \"quantity\": 1, \"unitPrice\": 7}], \"payments\": []}"));
        ReceiptException payment = assertThrows(ReceiptException.class, () -> Receipt.parse(
                "{\"receiptNumber\": \"R\", \"rows\": [], \"payments\": [{\"paymentType\": \"bitcoin\", \"amount\": 1}]}"));
        // An unknown payment type is reported as a ReceiptException whose cause is the
        // PaymentTypeException.
        assertInstanceOf(PaymentTypeException.class, payment.getCause());
        ReceiptException document = assertThrows(ReceiptException.class, () -> Receipt.parse(
                "{\"receiptNumber\": \"R\", \"rows\": [], \"payments\": [], \"documentType\": \"invoice\"}"));
        assertEquals("Invalid document type: invoice", document.getMessage());
    }
}
