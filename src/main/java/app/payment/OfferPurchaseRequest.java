/*
 * Write-only body reporting a purchase. Callers set the amount, contact details, order and
 * transaction ids, signature, status, payment and course types, a notification id and a wallet
 * debit amount, and Gson writes each field under its JSON key. paymentType is the only field with
 * a getter.
 */
package app.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the offer purchase call.
 */
public class OfferPurchaseRequest {

    /**
     * amount and wallet_debit_amount are strings, so whatever text the caller sets goes out quoted
     * and unparsed.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("order_id")
    @Expose
    private String order_id;

    /**
     * txnId, paymentStatus, paymentType and courseType are camel-case fields mapped to snake-case
     * keys, while order_id and notification_id keep the key spelling; renaming any of these fields
     * leaves its JSON key unchanged.
     */
    @SerializedName("txn_id")
    @Expose
    private String txnId;

    @SerializedName("signature")
    @Expose
    private String signature;

    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;

    @SerializedName("payment_type")
    @Expose
    private String paymentType;

    @SerializedName("course_type")
    @Expose
    private String courseType;

    @SerializedName("notification_id")
    @Expose
    private String notification_id;

    @SerializedName("wallet_debit_amount")
    @Expose
    private String wallet_debit_amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * The one getter, so a caller can read the payment type back after setting it.
     */
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public void setWallet_debit_amount(String wallet_debit_amount) {
        this.wallet_debit_amount = wallet_debit_amount;
    }
}
