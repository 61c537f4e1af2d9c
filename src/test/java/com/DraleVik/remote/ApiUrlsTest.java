/*
 * Checks how ApiUrls maps numeric keys to paths and how it rotates across a host list. Each test
 * starts from a fresh singleton created by getInstance(). setHosts changes the host for every
 * later getUrl, and switchHost advances along the list.
 */
package com.DraleVik.remote;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class ApiUrlsTest {

    /**
     * ApiUrls keeps its singleton in a private static field. Clearing it by reflection stops hosts
     * set in one test from carrying into the next.
     */
    @Before
    public void resetSingleton() throws Exception {
        Field f = ApiUrls.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void keysMapToPathsOnTheCurrentHost() {
        ApiUrls urls = ApiUrls.getInstance();
        // Key 1 maps to Init and 36 to CheckOrder on the default host, while key 21 has no path
        // and yields an empty string.
        assertEquals("https://api.sdk.example/Api/Basic/Init", urls.getUrl(1));
        assertEquals("https://api.sdk.example/Api/Pay/CheckOrder", urls.getUrl(36));
        assertEquals("", urls.getUrl(21));
    }

    @Test
    public void switchHostUsesEachHostForTwoStepsAndWraps() {
        ApiUrls urls = ApiUrls.getInstance();
        // Trace with hosts a and b: the first switch stays on a, the second moves to b, and the
        // third wraps back to a.
        urls.setHosts(Arrays.asList("a.test", "b.test"));
        assertEquals("https://a.test/Api/Basic/Login", urls.getUrl(2));
        urls.switchHost();
        assertEquals("https://a.test/Api/Basic/Login", urls.getUrl(2));
        urls.switchHost();
        assertEquals("https://b.test/Api/Basic/Login", urls.getUrl(2));
        urls.switchHost();
        assertEquals("https://a.test/Api/Basic/Login", urls.getUrl(2));
    }

    @Test
    public void emptyHostListKeepsThePreviousHosts() {
        ApiUrls urls = ApiUrls.getInstance();
        urls.setHosts(Collections.singletonList("c.test"));
        // Neither an empty list nor null replaces the hosts, so c.test stays in use.
        urls.setHosts(Collections.<String>emptyList());
        urls.setHosts(null);
        assertEquals("https://c.test/Api/Basic/Init", urls.getUrl(1));
    }
}
