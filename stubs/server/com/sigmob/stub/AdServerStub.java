package com.sigmob.stub;

import com.sigmob.sdk.base.models.sigdsp.pb.Ad;
import com.sigmob.sdk.base.models.sigdsp.pb.AdSetting;
import com.sigmob.sdk.base.models.sigdsp.pb.AdSlot;
import com.sigmob.sdk.base.models.sigdsp.pb.BidRequest;
import com.sigmob.sdk.base.models.sigdsp.pb.BidResponse;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.sdk.base.models.sigdsp.pb.RvAdSetting;
import com.sigmob.sdk.base.models.sigdsp.pb.SplashAdSetting;
import com.sigmob.sdk.base.models.ssp.pb.CommonEndpointsConfig;
import com.sigmob.sdk.base.models.ssp.pb.DialogSetting;
import com.sigmob.sdk.base.models.ssp.pb.RvConfig;
import com.sigmob.sdk.base.models.ssp.pb.RvEndpointsConfig;
import com.sigmob.sdk.base.models.ssp.pb.SdkConfig;
import com.sigmob.sdk.base.models.ssp.pb.SdkConfigRequest;
import com.sigmob.sdk.base.models.ssp.pb.Strategy;
import com.sigmob.sdk.base.models.ssp.pb.StrategyResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server of the com.sigmob ad client (config, strategy, ads, creatives,
 * tracking and log upload), for tests and the example only. Ads are not rebuilt: it answers each
 * request from what it is sent and from the placements it was given, and serves plain placeholder
 * files it makes. It listens on 127.0.0.1 only; the client learns every address from the config.
 */
public final class AdServerStub {
    /** Code for a placement with no strategy: the empty-strategy code the client checks. */
    public static final int CODE_STRATEGY_EMPTY = 600103;
    /** Code for a request without a placement id (ERROR_SIGMOB_REQUEST). */
    public static final int CODE_BAD_REQUEST = 600101;
    /** Code for a placement asked for with another ad type (ERROR_INVALID_ADSLOT_ID). */
    public static final int CODE_INVALID_ADSLOT = 600116;
    /** Code of an ad request with no ad (RTB_SIG_DSP_NO_ADS_ERROR). */
    public static final int CODE_NO_ADS = 600117;

    private static final String[] ADAPTERS = {"",
            "com.sigmob.windad.Adapter.SigmobRewardVideoAdAdapter",
            "com.sigmob.windad.Adapter.SigmobSplashAdAdapter",
            ""};

    private final Map<String, Integer> placements = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String base;
    private volatile long adsDelayMillis;

    /** Serves placementId for ad type 1 (rewarded), 2 (splash) or 3 (drift). */
    public AdServerStub placement(String placementId, int adType) {
        placements.put(placementId, adType);
        return this;
    }

    /** Answers each ad request only after this many milliseconds, as a slow ad server does. */
    public AdServerStub adsDelay(long millis) {
        adsDelayMillis = millis;
        return this;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        return base;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address a game gives WindAds at init. */
    public String configUrl() {
        return base + "/config";
    }

    /** Paths (with query) of the requests received, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        received.add(query == null ? path : path + "?" + query);
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.equals("/config")) {
                SdkConfigRequest.ADAPTER.decode(body);
                reply(ex, 200, "application/octet-stream", config().encode());
            } else if (path.equals("/strategy")) {
                reply(ex, 200, "application/octet-stream", strategy(BidRequest.ADAPTER.decode(body)).encode());
            } else if (path.equals("/ads")) {
                sleep(adsDelayMillis);
                reply(ex, 200, "application/octet-stream", ads(BidRequest.ADAPTER.decode(body)).encode());
            } else if (path.startsWith("/files/") && path.endsWith(".png")) {
                reply(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/files/") && path.endsWith(".mp4")) {
                reply(ex, 200, "video/mp4", mp4(15));
            } else if (path.equals("/landing")) {
                reply(ex, 200, "text/html; charset=UTF-8", ("<html><body><h1>" + query + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/track") || path.equals("/log")) {
                reply(ex, 200, "text/plain", new byte[0]);
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            reply(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private SdkConfig config() {
        RvConfig rv = new RvConfig.Builder()
                .endpoints(new RvEndpointsConfig(base + "/ads", base + "/strategy"))
                .loadTimeout(10).loadExpired(1800).loadPeriodTime(0)
                .skipSeconds(5).skipPercent(0).showClose(1)
                .close_dialog_setting(new DialogSetting("Close the ad?", "You will lose the reward.", "Close", "Keep watching", okio.ByteString.EMPTY))
                .build();
        return new SdkConfig.Builder()
                .endpoints(new CommonEndpointsConfig(base + "/log", okio.ByteString.EMPTY))
                .configRefresh(3600).rv(rv).is_gdpr_region(false)
                .build();
    }

    private StrategyResponse strategy(BidRequest request) {
        AdSlot slot = request.slots.isEmpty() ? null : request.slots.get(0);
        StrategyResponse.Builder answer = new StrategyResponse.Builder().uid(UUID.randomUUID().toString());
        int code = check(slot);
        if (code != 0) {
            return answer.code(code).build();
        }
        String appId = request.app == null ? "" : String.valueOf(request.app.app_id);
        Map<String, String> options = new HashMap<>();
        options.put("appId", appId);
        options.put("appid", appId);
        options.put("apiKey", "key-" + appId);
        options.put("appkey", "key-" + appId);
        options.put("placementId", slot.adslot_id);
        Strategy sigmob = new Strategy.Builder().name("sigmob").adapter(ADAPTERS[placements.get(slot.adslot_id)])
                .channel_id("sigmob").options(options).build();
        return answer.code(0).strategy(Collections.singletonList(sigmob)).build();
    }

    private BidResponse ads(BidRequest request) {
        AdSlot slot = request.slots.isEmpty() ? null : request.slots.get(0);
        BidResponse.Builder answer = new BidResponse.Builder().request_id(UUID.randomUUID().toString());
        int code = check(slot);
        if (code != 0) {
            return answer.error_code(code == CODE_STRATEGY_EMPTY ? CODE_NO_ADS : code).build();
        }
        String pid = slot.adslot_id;
        int adType = placements.get(pid);
        String crid = "crid-" + pid;
        MaterialMeta.Builder material = new MaterialMeta.Builder()
                .image_src(base + "/files/" + pid + ".png")
                .landing_page(base + "/landing?" + pid)
                .creative_type(adType == 1 ? 1 : 0).click_type(1).interaction_type(1);
        AdSetting setting;
        if (adType == 1) {
            material.video_url(base + "/files/" + pid + ".mp4").video_reciprocal_millisecond(15000);
            setting = new AdSetting(new RvAdSetting.Builder().enable_exit_on_video_close(true).skip_percent(0).skip_seconds(5)
                    .endcard_close_position(1).video_close_position(1).mute_postion(1).if_mute(0).finished(0.9f).build(), null);
        } else {
            setting = new AdSetting(null, adType == 2 ? new SplashAdSetting.Builder().show_duration(3).build() : null);
        }
        Map<String, String> tracking = new HashMap<>();
        for (String event : new String[]{"AD_START", "AD_CLICK", "AD_CLOSE", "AD_SKIP"}) {
            tracking.put(event, base + "/track?event=" + event + "&crid=" + crid);
        }
        Ad ad = new Ad.Builder().adslot_id(pid).crid(crid).ad_type(adType).material(material.build())
                .ad_setting(setting).expired_time(3600).tracking(tracking).build();
        return answer.ads(Collections.singletonList(ad)).build();
    }

    /** 0 when the slot names a served placement of the type asked for, else the error code. */
    private int check(AdSlot slot) {
        if (slot == null || slot.adslot_id == null || slot.adslot_id.isEmpty()) {
            return CODE_BAD_REQUEST;
        }
        Integer type = placements.get(slot.adslot_id);
        if (type == null) {
            return CODE_STRATEGY_EMPTY;
        }
        return slot.adslot_type.contains(type) ? 0 : CODE_INVALID_ADSLOT;
    }

    /** A plain placeholder: one solid colour, told apart per placement. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 320, 480);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A plain placeholder video: an MP4 with its header and the given length, and no frames. */
    private static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(20); data.writeBytes("ftyp"); data.writeBytes("isom"); data.writeInt(512); data.writeBytes("isom");
        data.writeInt(8 + 108); data.writeBytes("moov");
        data.writeInt(108); data.writeBytes("mvhd");
        data.writeInt(0); data.writeInt(0); data.writeInt(0);
        data.writeInt(1000); data.writeInt(seconds * 1000);
        data.writeInt(0x00010000); data.writeShort(0x0100); data.write(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) data.writeInt(m);
        data.write(new byte[24]);
        data.writeInt(2);
        return out.toByteArray();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
