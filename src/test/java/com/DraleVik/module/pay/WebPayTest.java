/*
 * Checks that tapping the second pay type switches the pay screen to WebPayFragment and loads the
 * order's pay page from the SdkServerStub host.
 */
package com.DraleVik.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.DraleVik.module.user.AccountScreens;
import com.DraleVik.stub.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a pay type asks the server for the pay page and opens it in the web pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    @Test
    public void choosingAPayTypeOpensThePayPage() throws Exception {
        PayScreens p = new PayScreens().pay();

        p.chooseType(1);
        AccountScreens.await(() -> "WebPayFragment".equals(p.s.fragment()));

        WebView web = (WebView) p.s.view("webview");
        // The expected URL is https, then the host that SdkServerStub.start returns, then /pay/
        // and the order id taken from the pay intent.
        assertEquals("https://" + SdkServerStub.start() + "/pay/" + p.order.getOrderId(), shadowOf(web).getLastLoadedUrl());
    }
}
