// Stand-in for the Paytm PG SDK (not served by any registry): the merchant's checksum URLs.
// The stand-in never calls them.
package com.paytm.pgsdk;

public class PaytmMerchant {

    private final String checksumGenerationUrl;
    private final String checksumVerificationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumVerificationUrl = checksumVerificationUrl;
    }

    @Override
    public String toString() {
        return "PaytmMerchant(" + checksumGenerationUrl + ", " + checksumVerificationUrl + ")";
    }
}
