/*
 * Holds one receipt row parsed from JSON. Description, quantity, measure unit and unit price are
 * required, while the discounts, VAT rate and ID, deposit flag and row total are optional. An
 * optional value left out keeps its starting value: a sentinel for discount amount, row total and
 * VAT rate ID, and plain zero or false for the others. When Receipt splits off deposit rows, it
 * reads only the quantity, unit price and deposit flag.
 */
package com.talnerix.epsi.service.fiscal.receipt;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptItem {

    /**
     * Product's name
     */
    private String description = ""; // Mandatory
    /**
     * Quantity of product row
     */
    private double quantity; // Mandatory
    /**
     * Unit price of product
     */
    private double unitPrice; // Mandatory
    /**
     * Stays EMPTY_TOTAL unless the JSON has "rowTotal".
     */
    private double rowTotal;
    /**
     * Fields which specify how to handle discounts.
     */
    private double discountPercentage;
    /**
     * Unlike discountPercentage, which defaults to 0.0, this starts as the EMPTY_TOTAL sentinel,
     * so an absent amount can be told apart from a zero one.
     */
    private double discountAmount;
    /**
     * VAT rate
     */
    private double vatrate;
    /**
     * Starts as EMPTY_VATRATE_ID (-1) when the JSON has no "vatrateID".
     */
    private int vatrateID;
    /**
     * measureUnit of productRow (KG, m...)
     */
    private String measureUnit = ""; // Mandatory

    /**
     * False unless "isDepositItem" is present. Receipt.extractDepositItems moves only rows with
     * this flag set.
     */
    private boolean isDepositItem;

    public static int EMPTY_VATRATE_ID = -1;
    /**
     * Double.MIN_VALUE, the same positive sentinel as Receipt.EMPTY_TOTAL, but a separate field.
     */
    public static double EMPTY_TOTAL = Double.MIN_VALUE;

    public static ReceiptItem parse(String jsonString) throws JSONException {
        return parse(new JSONObject(jsonString));
    }

    /**
     * getString and getDouble throw JSONException when a required key is missing or its value
     * cannot be converted. Optional keys are read only after has() confirms them.
     */
    public static ReceiptItem parse(JSONObject jsonObj) throws JSONException {
        ReceiptItem item = new ReceiptItem();
        item.setDescription(jsonObj.getString("description"));
        item.setQuantity(jsonObj.getDouble("quantity"));
        item.setMeasureUnit(jsonObj.getString("measureUnit"));
        item.setUnitPrice(jsonObj.getDouble("unitPrice"));
        if (jsonObj.has("discountPercentage")) {
            item.setDiscountPercentage(jsonObj.getDouble("discountPercentage"));
        }
        if (jsonObj.has("discountAmount")) {
            item.setDiscountAmount(jsonObj.getDouble("discountAmount"));
        }
        if (jsonObj.has("vatrate")) {
            item.setVatrate(jsonObj.getDouble("vatrate"));
        }
        if (jsonObj.has("isDepositItem")) {
            item.setIsDepositItem(jsonObj.getBoolean("isDepositItem"));
        }

        if (jsonObj.has("vatrateID")) {
            item.setVatrateID(jsonObj.getInt("vatrateID"));
        }
        if (jsonObj.has("rowTotal")) {
            item.setRowTotal(jsonObj.getDouble("rowTotal"));
        }

        return item;
    }

    /**
     * Package-private, so code outside the package gets rows through parse. Setters called after
     * this overwrite the sentinels.
     */
    ReceiptItem() {
        discountAmount = EMPTY_TOTAL;
        rowTotal = EMPTY_TOTAL;
        vatrateID = EMPTY_VATRATE_ID;
    }

    public String getDescription() {
        return description;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public double getVatrate() {
        return vatrate;
    }

    public void setVatrate(double vatrate) {
        this.vatrate = vatrate;
    }

    public boolean isDepositItem() {
        return isDepositItem;
    }

    public void setIsDepositItem(boolean isDepositItem) {
        this.isDepositItem = isDepositItem;
    }

    public int getVatrateID() {
        return vatrateID;
    }

    public void setVatrateID(int vatrateID) {
        this.vatrateID = vatrateID;
    }

    public double getRowTotal() {
        return rowTotal;
    }

    public void setRowTotal(double rowTotal) {
        this.rowTotal = rowTotal;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }
}
