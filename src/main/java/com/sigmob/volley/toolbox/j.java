package com.sigmob.volley.toolbox;

import okhttp3.Call;

/**
 * A running download; j() cancels it, and then no more callbacks come.
 */
public class j {
    private final Call call;
    volatile boolean canceled;

    j(Call call) {
        this.call = call;
    }

    public void j() {
        canceled = true;
        call.cancel();
    }
}
