/*
 * Groups eight string parameters (CALLBACK_URL, CHANNEL_ID, CUST_ID, INDUSTRY_TYPE_ID, MID,
 * ORDER_ID, TXN_AMOUNT, WEBSITE) that are set and read individually. The field names are upper
 * case, so a serializer that uses field names as keys emits them unchanged.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class PaytmPaymentParams {
	private String	CALLBACK_URL;
	private String	CHANNEL_ID;
	private String	CUST_ID;
	private String	INDUSTRY_TYPE_ID;
	private String	MID;
	private String	ORDER_ID;
	/**
	 * TXN_AMOUNT is a String, so the amount is carried as text and no numeric formatting or
	 * rounding happens here.
	 */
	private String	TXN_AMOUNT;
	private String	WEBSITE;

	public String getCALLBACK_URL ()
	{
		return CALLBACK_URL;
	}

	public String getCHANNEL_ID ()
	{
		return CHANNEL_ID;
	}

	public String getCUST_ID ()
	{
		return CUST_ID;
	}

	public String getINDUSTRY_TYPE_ID ()
	{
		return INDUSTRY_TYPE_ID;
	}

	public String getMID ()
	{
		return MID;
	}

	public String getORDER_ID ()
	{
		return ORDER_ID;
	}

	public String getTXN_AMOUNT ()
	{
		return TXN_AMOUNT;
	}

	public String getWEBSITE ()
	{
		return WEBSITE;
	}

	public void setCALLBACK_URL (String CALLBACK_URL)
	{
		this.CALLBACK_URL = CALLBACK_URL;
	}

	public void setCHANNEL_ID (String CHANNEL_ID)
	{
		this.CHANNEL_ID = CHANNEL_ID;
	}

	public void setCUST_ID (String CUST_ID)
	{
		this.CUST_ID = CUST_ID;
	}

	public void setINDUSTRY_TYPE_ID (String INDUSTRY_TYPE_ID)
	{
		this.INDUSTRY_TYPE_ID = INDUSTRY_TYPE_ID;
	}

	public void setMID (String MID)
	{
		this.MID = MID;
	}

	public void setORDER_ID (String ORDER_ID)
	{
		this.ORDER_ID = ORDER_ID;
	}

	public void setTXN_AMOUNT (String TXN_AMOUNT)
	{
		this.TXN_AMOUNT = TXN_AMOUNT;
	}

	public void setWEBSITE (String WEBSITE)
	{
		this.WEBSITE = WEBSITE;
	}

	/**
	 * toString lists all eight fields, but in a different order from their declaration.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [INDUSTRY_TYPE_ID = "+INDUSTRY_TYPE_ID+", ORDER_ID = "+ORDER_ID+", CHANNEL_ID = "+CHANNEL_ID+", CUST_ID = "+CUST_ID+", CALLBACK_URL = "+CALLBACK_URL+", MID = "+MID+", WEBSITE = "+WEBSITE+", TXN_AMOUNT = "+TXN_AMOUNT+"]";
	}
}
