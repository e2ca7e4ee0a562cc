// Stand-in for the Paytm PG SDK (not served by any registry): the merchant's checksum URLs.
// The stand-in never calls them.
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
    }
}
