// Stand-in for the Mobikwik SDK (not served by any registry): how the user means to pay.
package com.mobikwik.sdk.lib.payinstrument;

public enum PaymentInstrumentType {
    CREDIT_CARD,
    DEBIT_CARD,
    NETBANKING,
    MK_WALLET
}
