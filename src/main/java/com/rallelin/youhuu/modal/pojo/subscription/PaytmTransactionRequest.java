/*
 * Wraps a PaytmPaymentParams object under "dict" alongside a separate mid string. toString nests
 * the parameters' own toString output.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class PaytmTransactionRequest {
	private PaytmPaymentParams dict;

	private String mid;

	public PaytmPaymentParams getDict ()
	{
		return dict;
	}

	public String getMid ()
	{
		return mid;
	}

	public void setDict (PaytmPaymentParams dict)
	{
		this.dict = dict;
	}

	public void setMid (String mid)
	{
		this.mid = mid;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [dict = "+dict+", mid = "+mid+"]";
	}
}
