/*
 * Holds the four text values of a payment request, each set and read through plain accessors with
 * no checks, so any field stays null until its setter is called.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class PaymentRequest {
    private String promo_code;

    private String mode;

    private String amount;
    private String subscription_type;

    public String getPromo_code ()
    {
        return promo_code;
    }

    public void setPromo_code (String promo_code)
    {
        this.promo_code = promo_code;
    }

    public String getMode ()
    {
        return mode;
    }

    public void setMode (String mode)
    {
        this.mode = mode;
    }


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public void setSubscription_type(String subscription_type) {
        this.subscription_type = subscription_type;
    }

    /**
     * The text lists promo_code and mode only; amount and subscription_type do not appear in it.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [promo_code = "+promo_code+", mode = "+mode+"]";
    }
}
