// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), not served by Maven Central: a client
// certificate for the payment gateway (the app passes none).
package com.paytm.pgsdk;

public class PaytmClientCertificate {

    private PaytmClientCertificate() {
    }
}
