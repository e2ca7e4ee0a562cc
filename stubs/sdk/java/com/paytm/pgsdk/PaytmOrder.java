// Stand-in for the Paytm PG SDK (not served by any registry): the order parameters of a
// payment (ORDER_ID, TXN_AMOUNT, MID, ...).
package com.paytm.pgsdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<String, String>(requestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return Collections.unmodifiableMap(requestParamMap);
    }
}
