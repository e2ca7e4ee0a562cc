// Stand-in for the Mobikwik SDK (not served by any registry): the merchant settings of a
// payment, passed to MobikwikSDK as the extra MK_EXT_TXN_CONFIG. The stand-in calls none of
// the URLs.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

public class TransactionConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean debitWallet;
    private String checksumUrl;
    private String pgResponseUrl;
    private String merchantName;
    private String mbkId;
    private String mode;

    public TransactionConfiguration() {
    }

    public void setDebitWallet(boolean debitWallet) {
        this.debitWallet = debitWallet;
    }

    public void setChecksumUrl(String checksumUrl) {
        this.checksumUrl = checksumUrl;
    }

    public void setPgResponseUrl(String pgResponseUrl) {
        this.pgResponseUrl = pgResponseUrl;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMbkId(String mbkId) {
        this.mbkId = mbkId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "TransactionConfiguration(" + merchantName + ", " + mbkId + ", mode " + mode
                + ", debitWallet " + debitWallet + ", " + checksumUrl + ", " + pgResponseUrl + ")";
    }
}
