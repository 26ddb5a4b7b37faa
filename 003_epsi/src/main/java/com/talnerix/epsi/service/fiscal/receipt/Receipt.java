/*
 * Builds a receipt from JSON and can split off its deposit rows. parse fills in the rows, the
 * payments, optional header and footer lines, the document type and the total, and wraps any
 * failure in ReceiptException. extractDepositItems moves deposit rows into a new receipt and takes
 * their value out of this receipt's payments in list order, so it changes this receipt's items and
 * payments. The getters return the live lists.
 */
package com.talnerix.epsi.service.fiscal.receipt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Receipt {

    /**
     * Sentinel for "no total given". Double.MIN_VALUE is the smallest positive double, so an unset
     * total is detected by comparing with this constant, not by testing for a negative value.
     */
    public static double EMPTY_TOTAL = Double.MIN_VALUE;

    private String receiptNumber;
    private final ArrayList<ReceiptItem> items = new ArrayList<ReceiptItem>();
    private final ArrayList<String> header = new ArrayList<String>();
    private final ArrayList<String> footer = new ArrayList<String>();

    private final ArrayList<Payment> payments = new ArrayList<Payment>();
    private DocumentType documentType;
    private double total;

    /**
     * Private, so instances come only from parse and extractDepositItems. Both start as a SALE
     * with the sentinel total.
     */
    private Receipt() {
        documentType = DocumentType.SALE;
        total = EMPTY_TOTAL;
    }

    public static Receipt parse(String receiptStr) throws ReceiptException {
        Receipt receipt = new Receipt();

        try {
            JSONObject obj = new JSONObject(receiptStr);
            // The keys "receiptNumber", "rows" and "payments" are required. A missing key throws
            // JSONException, which is wrapped below.
            receipt.setReceiptNumber(obj.getString("receiptNumber"));

            JSONArray items = obj.getJSONArray("rows");
            for (int i = 0; i < items.length(); i++) {
                receipt.addItem(ReceiptItem.parse(items.getJSONObject(i)));
            }
            JSONArray payments = obj.getJSONArray("payments");
            for (int i = 0; i < payments.length(); i++) {
                receipt.addPayment(Payment.parse(payments.getJSONObject(i)));
            }
            if (obj.has("header")) {
                JSONArray header = obj.getJSONArray("header");
                for (int i = 0; i < header.length(); i++) {
                    receipt.getHeader().add(header.getString(i));
                }
            }

            if (obj.has("footer")) {
                JSONArray footer = obj.getJSONArray("footer");
                for (int i = 0; i < footer.length(); i++) {
                    receipt.getFooter().add(footer.getString(i));
                }
            }

            if (obj.has("documentType")) {
                receipt.setDocumentType(DocumentType.parse(obj.getString("documentType")));
            }

            if (obj.has("total")) {
                receipt.setTotal(obj.getDouble("total"));
            }

            return receipt;
        } catch (Exception ex) {
            // Any exception, runtime ones included, is rethrown as ReceiptException with its
            // message and cause kept.
            throw new ReceiptException(ex.getMessage(), ex);
        }


    }

    /**
     * Moves all items with isDepositItem = true, together with the payments
     * covering them, from this receipt into a new receipt.
     */
    public Receipt extractDepositItems() {
        // The total is not copied, so the deposit receipt keeps the sentinel and this receipt
        // keeps its old total.
        Receipt depositReceipt = new Receipt();
        depositReceipt.header.addAll(header);
        depositReceipt.footer.addAll(footer);
        depositReceipt.documentType = this.documentType;
        depositReceipt.receiptNumber = this.receiptNumber;

        Iterator<ReceiptItem> it = items.iterator();

        while (it.hasNext()) {
            ReceiptItem item = it.next();
            if (item.isDepositItem()) {
                List<Payment> newPayments = subtractItemFromPayments(item);
                depositReceipt.getPayments().addAll(newPayments);

                depositReceipt.addItem(item);
                it.remove();
            }
        }


        return depositReceipt;
    }

    /**
     * Computes quantity times unit price, ignoring discounts and rowTotal, and walks the payments
     * from the front. Example with payments CASH 10, CARD 20: an item of 2 x 4 = 8 splits CASH,
     * leaving CASH 2 and returning CASH 8. A following item of 1 x 5 then takes CASH 2 whole and 3
     * from CARD, leaving CARD 17. A zero-priced item returns an empty list, and if the payments
     * run out, the returned amounts sum to less than the item.
     */
    private List<Payment> subtractItemFromPayments(ReceiptItem item) {
        double amountToSubtract = item.getQuantity() * item.getUnitPrice();

        List<Payment> resultPayments = new ArrayList<Payment>();
        Iterator<Payment> it = payments.iterator();

        // Stops once the item is covered, so no zero-amount payment is copied.
        while (it.hasNext() && amountToSubtract != 0) {
            Payment payment = it.next();
            if (payment.getAmount() <= amountToSubtract) {
                amountToSubtract -= payment.getAmount();

                resultPayments.add(new Payment(payment.getPaymentType(), payment.getAmount()));
                it.remove();
            } else {
                // The original payment stays in this receipt with the remainder, while a new
                // Payment for the covered part goes to the caller.
                payment.setAmount(payment.getAmount() - amountToSubtract);
                resultPayments.add(new Payment(payment.getPaymentType(), amountToSubtract));
                break;
            }
        }

        return resultPayments;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public ArrayList<ReceiptItem> getItems() {
        return items;
    }

    public ArrayList<Payment> getPayments() {
        return payments;
    }

    public ArrayList<String> getHeader() {
        return header;
    }

    public ArrayList<String> getFooter() {
        return footer;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void addItem(ReceiptItem item) {
        items.add(item);
    }

    public void addPayment(Payment payment) {
        payments.add(payment);
    }

    /**
     * Payment does not override equals, so only the identical object is removed.
     */
    public boolean removePayment(Payment payment) {
        return payments.remove(payment);
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    protected void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }


}
