// Stand-in for the Mobikwik SDK (not served by any registry). Billing: it answers UNPAID. The
// Activity reads the extras MK_EXT_TXN_CONFIG and MK_EXT_TXN and at once finishes with
// RESULT_OK and an MKTransactionResponse with statusCode "1" in MK_EXT_TXN_RESP. Nothing reaches
// Mobikwik or the merchant URLs. Only a subclass written among the tests may answer otherwise,
// through setStatusCode.
package com.mobikwik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobikwik.sdk.lib.MKTransactionResponse;
import com.mobikwik.sdk.lib.Transaction;
import com.mobikwik.sdk.lib.TransactionConfiguration;

public class MobikwikSDK extends Activity {

    private static final String UNPAID = "1";

    private static volatile String statusCode = UNPAID;

    /** For a test subclass only: "0" answers paid. null puts the unpaid answer back. */
    protected static void setStatusCode(String code) {
        statusCode = code != null ? code : UNPAID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent request = getIntent();
        TransactionConfiguration configuration =
                (TransactionConfiguration) request.getSerializableExtra("MK_EXT_TXN_CONFIG");
        Transaction transaction = (Transaction) request.getSerializableExtra("MK_EXT_TXN");

        MKTransactionResponse response = new MKTransactionResponse();
        if (configuration == null || transaction == null) {
            response.statusCode = UNPAID;
            response.statusMessage = "Transaction details missing";
        } else {
            response.statusCode = statusCode;
            response.statusMessage = "0".equals(response.statusCode)
                    ? "Transaction successful" : "Transaction failed";
        }

        Intent result = new Intent();
        result.putExtra("MK_EXT_TXN_RESP", response);
        setResult(RESULT_OK, result);
        finish();
    }
}
