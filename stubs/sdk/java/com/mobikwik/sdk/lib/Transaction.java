// Stand-in for the Mobikwik SDK (not served by any registry): one payment to make (user, order
// id, amount, instrument), passed to MobikwikSDK as the extra MK_EXT_TXN.
package com.mobikwik.sdk.lib;

import com.mobikwik.sdk.lib.payinstrument.PaymentInstrumentType;

import java.io.Serializable;

public class Transaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private final User user;
    private final String orderId;
    private final String amount;
    private final PaymentInstrumentType paymentInstrumentType;

    private Transaction(User user, String orderId, String amount,
                        PaymentInstrumentType paymentInstrumentType) {
        this.user = user;
        this.orderId = orderId;
        this.amount = amount;
        this.paymentInstrumentType = paymentInstrumentType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public static class Factory {

        private Factory() {
        }

        public static Transaction newTransaction(User user, String orderId, String amount,
                                                 PaymentInstrumentType paymentInstrumentType) {
            return new Transaction(user, orderId, amount, paymentInstrumentType);
        }
    }

    @Override
    public String toString() {
        return "Transaction(" + orderId + ", " + amount + ", " + paymentInstrumentType + ", " + user + ")";
    }
}
