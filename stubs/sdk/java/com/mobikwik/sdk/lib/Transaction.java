// Stand-in for the Mobikwik SDK (not served by any registry): one payment to make, passed to
// MobikwikSDK as the extra MK_EXT_TXN; the stand-in reads none of its details.
package com.mobikwik.sdk.lib;

import com.mobikwik.sdk.lib.payinstrument.PaymentInstrumentType;

import java.io.Serializable;

public class Transaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private Transaction() {
    }

    public static class Factory {

        private Factory() {
        }

        public static Transaction newTransaction(User user, String orderId, String amount,
                                                 PaymentInstrumentType paymentInstrumentType) {
            return new Transaction();
        }
    }
}
