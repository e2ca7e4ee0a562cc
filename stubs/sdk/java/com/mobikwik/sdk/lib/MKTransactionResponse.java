// Stand-in for the Mobikwik SDK (not served by any registry): the outcome MobikwikSDK returns
// in the extra MK_EXT_TXN_RESP. statusCode "0" means paid; anything else means not paid.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

public class MKTransactionResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String statusCode;
    public String statusMessage;

    public MKTransactionResponse() {
    }
}
