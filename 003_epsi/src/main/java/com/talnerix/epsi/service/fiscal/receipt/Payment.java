/*
 * One tender on a receipt: a fixed payment type and an amount that can change, because
 * Receipt.subtractItemFromPayments reduces it in place. parse reads the required "paymentType" and
 * "amount" keys. A missing key raises JSONException, and an unknown type raises
 * PaymentTypeException.
 */
package com.talnerix.epsi.service.fiscal.receipt;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment {

    private final PaymentType paymentType;
    private double amount;

    public static Payment parse(String jsonString) throws JSONException, PaymentTypeException {
        return parse(new JSONObject(jsonString));
    }

    public static Payment parse(JSONObject jsonObj) throws JSONException, PaymentTypeException {
        String paymentType = jsonObj.getString("paymentType");
        Payment payment = new Payment(PaymentType.parse(paymentType.toUpperCase()));
        payment.setAmount(jsonObj.getDouble("amount"));

        return payment;
    }

    /**
     * The amount starts at 0.0 until setAmount is called.
     */
    public Payment(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Payment(PaymentType paymentType, double amount) {
        this(paymentType);
        this.amount = amount;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

}
