/*
 * Carries the reply to a promo code check as six string fields: the code itself, extend and
 * discount values, an error text, and sub_id_year_android and sub_id_month_android. Accessors
 * store and return values unchanged, with no parsing or validation, so an absent value reads back
 * as null.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class PromoResponse {
    private String promo_code;

    private String extend;

    private String discount;

    /**
     * Stored independently of the other fields; no method here checks, sets or clears it alongside
     * them.
     */
    private String error;

    private String sub_id_year_android;
    private String sub_id_month_android;

    public String getPromo_code ()
    {
        return promo_code;
    }

    public void setPromo_code (String promo_code)
    {
        this.promo_code = promo_code;
    }

    public String getExtend ()
    {
        return extend;
    }

    public void setExtend (String extend)
    {
        this.extend = extend;
    }

    public String getDiscount ()
    {
        return discount;
    }

    public void setDiscount (String discount)
    {
        this.discount = discount;
    }


    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSub_id_year_android() {
        return sub_id_year_android;
    }

    public void setSub_id_year_android(String sub_id_year_android) {
        this.sub_id_year_android = sub_id_year_android;
    }

    public String getSub_id_month_android() {
        return sub_id_month_android;
    }

    public void setSub_id_month_android(String sub_id_month_android) {
        this.sub_id_month_android = sub_id_month_android;
    }

    /**
     * Only promo_code, extend and discount appear in the text; error and both sub_id values are
     * left out.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [promo_code = "+promo_code+", extend = "+extend+", discount = "+discount+"]";
    }
}
