// Stand-in for the Paytm PG SDK (not served by any registry): the type of the client
// certificate argument of PaytmPGService.initialize (the app passes null).
package com.paytm.pgsdk;

public class PaytmClientCertificate {

    private PaytmClientCertificate() {
    }
}
