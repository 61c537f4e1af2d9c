/*
 * Starts the ad client against AdServerStub and loads placement strategies through
 * LogUploader.loadStrategy. The stub registers two placements, and the client decodes the config
 * at startWithOptions. Each strategy request's callback writes into a Result that a polling loop
 * waits on. Errors come back as an Error message: a known Sigmob code as its name, a few cases as
 * fixed numeric strings and unknown codes as the raw number.
 */
package com.sigmob.sdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The ad client's start and its strategy request, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyRequestTest {
    /**
     * rv-1 is the placement that yields a strategy, and splash-1 is the one the tests use to make
     * the server answer with CODE_INVALID_ADSLOT.
     */
    private final AdServerStub server = new AdServerStub().placement("rv-1", 1).placement("splash-1", 2);

    @Before
    public void startAds() throws Exception {
        server.start();
        // isInited is static, so it is cleared for the wait below to see this start's init finish
        // and not an earlier one.
        WindAds.isInited = false;
        assertTrue(WindAds.sharedAds().startWithOptions(RuntimeEnvironment.getApplication(),
                new WindAdOptions("app-7", server.configUrl())));
        // Init completes asynchronously after startWithOptions returns true.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return WindAds.isInited;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initKeepsTheDecodedConfig() {
        SDKConfig config = SDKConfig.sharedInstance();
        // Both URLs are derived from the config URL with its last segment replaced, e.g.
        // ".../config" becomes ".../strategy".
        assertEquals(server.configUrl().replace("/config", "/strategy"), config.getStrategyUrl());
        assertEquals(server.configUrl().replace("/config", "/ads"), config.getAdsUrl());
        // Times are in milliseconds: 10 s to load an ad, and 1800000 ms, or 30 minutes, before a
        // load expires.
        assertEquals(10000, config.loadAdTimeout());
        assertEquals(1800000, config.getLoadExpired());
        assertFalse(config.is_gdpr_region());
        assertEquals("Keep watching", config.getCloseDialogSetting().close_button_text);
    }

    @Test
    public void strategyOfAPlacementNamesTheSigmobAdapter() throws Exception {
        Result result = loadStrategy(SDKConfig.sharedInstance().getStrategyUrl(), 1, "rv-1");
        assertEquals(null, result.error);
        assertEquals("rv-1", result.placementId);
        ADStrategy strategy = result.strategies.get(0);
        assertEquals(1, result.strategies.size());
        assertEquals("sigmob", strategy.getName());
        assertEquals("com.sigmob.windad.Adapter.SigmobRewardVideoAdAdapter", strategy.getAdapterClass());
        assertEquals("app-7", strategy.getAppId());
        assertEquals("rv-1", strategy.getPlacement_id());
    }

    @Test
    public void unknownPlacementGivesTheEmptyStrategyCode() throws Exception {
        // A placement the server doesn't know yields the empty-strategy code 600103.
        assertEquals("600103", loadStrategy(SDKConfig.sharedInstance().getStrategyUrl(), 1, "nope").error);
    }

    @Test
    public void aCodeOfASigmobErrorGivesItsName() throws Exception {
        // An empty placement id makes the server answer with a code the client knows, so the error
        // message is that code's name.
        assertEquals("ERROR_SIGMOB_REQUEST", loadStrategy(SDKConfig.sharedInstance().getStrategyUrl(), 1, "").error);
    }

    @Test
    public void anUnknownCodeIsPassedOnRaw() throws Exception {
        assertEquals(String.valueOf(AdServerStub.CODE_INVALID_ADSLOT),
                loadStrategy(SDKConfig.sharedInstance().getStrategyUrl(), 1, "splash-1").error);
    }

    @Test
    public void noServerGivesTheNetworkCode() throws Exception {
        int port;
        // Port 0 picks a free port, and closing the socket at the end of the block leaves nothing
        // listening there, so the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals("600100", loadStrategy("http://127.0.0.1:" + port + "/strategy", 1, "rv-1").error);
    }

    /**
     * Requests the strategy for user "user-1". Either callback fills the Result and sets done, and
     * waitFor blocks until it does.
     */
    private static Result loadStrategy(String url, int adType, String placementId) throws Exception {
        final Result result = new Result();
        LogUploader.loadStrategy(url, adType, placementId, "user-1", new StrategyCallback() {
            @Override
            public void onSuccess(List<ADStrategy> strategies, String placementId) {
                result.strategies = strategies;
                result.placementId = placementId;
                result.done = true;
            }

            @Override
            public void onErrorResponse(String placementId, int adSlotType, Error error) {
                result.error = error.getMessage();
                result.placementId = placementId;
                result.done = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.done;
            }
        });
        return result;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 s, idling the main looper so callbacks posted there run. The
        // assertion fails the test once the time is up.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static final class Result {
        /**
         * Volatile so values the callback writes are seen by the waiting loop, even when they are
         * written on another thread.
         */
        volatile boolean done;
        volatile List<ADStrategy> strategies;
        volatile String placementId;
        volatile String error;
    }
}
