// Stand-in for the Paytm PG SDK (not served by any registry). Billing: it answers UNPAID. Every
// transaction ends in onTransactionFailure (STATUS=TXN_FAILURE), posted on the main thread.
// Nothing reaches Paytm or the checksum URLs.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {

    private static final String FAILURE_MESSAGE = "Transaction failed";

    private static final PaytmPGService UNPAID = new PaytmPGService();

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return UNPAID;
    }

    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant,
                                        PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(final Context context, boolean hideHeader,
                                                     boolean sendAllChecksumResponseParametersToPGServer,
                                                     final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder order = this.order;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (order == null)
                    callback.someUIErrorOccurred("Order not initialized");
                else
                    completeTransaction(context, order, callback);
            }
        });
    }

    /** Ends the transaction by calling one method of the callback: unpaid. */
    private void completeTransaction(Context context, PaytmOrder order,
                                       PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", FAILURE_MESSAGE);
        callback.onTransactionFailure(FAILURE_MESSAGE, response);
    }
}
