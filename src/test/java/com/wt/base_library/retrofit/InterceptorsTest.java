/*
 * Tests the request and response interceptors with no network. Each call builds an OkHttpClient
 * whose second interceptor ends the chain: it records the request in sent and returns a made-up
 * 200 answer with an optional Set-Cookie header. The interceptor under test therefore sees a real
 * chain, and its effects are read either from sent or from the default MMKV store. The store is
 * cleared before each test so stored values never carry over from one test to the next.
 */
package com.wt.base_library.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** What the interceptors add to a request and keep from a response; no request leaves the JVM. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {
    /**
     * Overwritten on every call; holds the last request that reached the end of the chain.
     */
    private Request sent;

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Without clearing, values stored by another test would fill the headers that the "leaves
        // out" test expects to be absent.
        MMKV.defaultMMKV().clearAll();
    }

    /** Ends the chain here: remembers the request and answers with the given Set-Cookie. */
    private Response call(Interceptor interceptor, String setCookie) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> {
                    // This interceptor never calls proceed, so the loopback URL is never
                    // contacted.
                    sent = chain.request();
                    Response.Builder answer = new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create("{}", null));
                    // The header is added only when given, so the request-side tests get no
                    // Set-Cookie back.
                    if (setCookie != null) answer.header("Set-Cookie", setCookie);
                    return answer.build();
                })
                .build();
        return client.newCall(new Request.Builder().url("http://127.0.0.1/mfms/x").build()).execute();
    }

    @Test
    public void addCookiesSendsTheStoredTokenSessionAndImei() throws IOException {
        MMKV.defaultMMKV().encode("token", "tk1");
        MMKV.defaultMMKV().encode("session", "JSESSIONID=s1");
        MMKV.defaultMMKV().encode("IMEI", "860001");
        call(new AddCookiesInterceptor(), null);
        // The one stored token is expected in both the edmsid and the cokieToken headers.
        assertEquals("tk1", sent.header("edmsid"));
        assertEquals("tk1", sent.header("cokieToken"));
        assertEquals("JSESSIONID=s1", sent.header("Cookie"));
        assertEquals("860001", sent.header("imei"));
        assertEquals("Android", sent.header("source"));
    }

    @Test
    public void addCookiesLeavesOutWhatIsNotStored() throws IOException {
        call(new AddCookiesInterceptor(), null);
        assertNull(sent.header("edmsid"));
        assertNull(sent.header("Cookie"));
        assertNull(sent.header("imei"));
    }

    @Test
    public void httpNetWorkKeepsTheSessionAndEdmsIdOfTheFirstSegment() throws IOException {
        // Only the first ';'-separated segment is kept, so "JSESSIONID=abc; Path=/" stores
        // "JSESSIONID=abc" under "session".
        call(new HttpNetWorkInterceptor(), "JSESSIONID=abc; Path=/");
        assertEquals("JSESSIONID=abc", MMKV.defaultMMKV().decodeString("session"));
        // Here the first segment is "edms_id=e9", so it is stored under "edms_id" and the session
        // is left as it was.
        call(new HttpNetWorkInterceptor(), "edms_id=e9; Path=/; JSESSIONID=later");
        assertEquals("edms_id=e9", MMKV.defaultMMKV().decodeString("edms_id"));
        // a segment after the first starts with a space, so it is not taken
        assertEquals("JSESSIONID=abc", MMKV.defaultMMKV().decodeString("session"));
    }
}
