// Stand-in for the Mobikwik SDK (not served by any registry): the merchant settings of a
// payment, passed to MobikwikSDK as the extra MK_EXT_TXN_CONFIG. The stand-in keeps none of
// them and calls none of the URLs.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

public class TransactionConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    public TransactionConfiguration() {
    }

    public void setDebitWallet(boolean debitWallet) {
    }

    public void setChecksumUrl(String checksumUrl) {
    }

    public void setPgResponseUrl(String pgResponseUrl) {
    }

    public void setMerchantName(String merchantName) {
    }

    public void setMbkId(String mbkId) {
    }

    public void setMode(String mode) {
    }
}
