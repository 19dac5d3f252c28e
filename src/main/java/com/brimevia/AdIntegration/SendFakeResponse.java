/*
 * Posts a click report to the backend's click path, with fixed task click and value 1, through
 * SendTaskResponse.
 */
package com.brimevia.AdIntegration;

import android.content.Context;

public class SendFakeResponse {

    // reports a click on an ad to the backend
    public void sendFakeResponse(Context context) {
        new SendTaskResponse().send(context, "click", "click", "1");
    }
}
