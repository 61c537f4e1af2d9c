package com.DraleVik.example;

import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.base.network.LogUploader;
import com.sigmob.sdk.base.network.StrategyCallback;
import com.sigmob.stub.AdServerStub;
import com.sigmob.windad.WindAds;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the ad server stand-in, inits WindAds with its config address as a game does, and asks a
 * strategy for a placement it serves and for one it does not, printing both answers. Runs on
 * Robolectric: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.DraleVik.example.PlaySigmob
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySigmob {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(PlaySigmob.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        AdServerStub server = new AdServerStub().placement("rv-demo", 1).placement("splash-demo", 2);
        server.start();
        try {
            ExampleHost.startAds(RuntimeEnvironment.getApplication(), server);
            System.out.println("WindAds inited: " + WindAds.isInited + ", strategy url " + SDKConfig.sharedInstance().getStrategyUrl());
            requestStrategy(1, "rv-demo");
            requestStrategy(1, "unknown-placement");
        } finally {
            server.stop();
        }
    }

    private static void requestStrategy(int adType, final String placementId) throws Exception {
        final boolean[] done = {false};
        LogUploader.loadStrategy(SDKConfig.sharedInstance().getStrategyUrl(), adType, placementId, "demo-user", new StrategyCallback() {
            @Override
            public void onSuccess(List<ADStrategy> strategies, String pid) {
                System.out.println("strategy for " + pid + ": " + strategies);
                done[0] = true;
            }

            @Override
            public void onErrorResponse(String pid, int adSlotType, Error error) {
                System.out.println("strategy for " + pid + " failed: " + error.getMessage());
                done[0] = true;
            }
        });
        ExampleHost.await(() -> done[0]);
    }
}
