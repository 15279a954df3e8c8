/*
 * Checks that a token handed out by TokenApi and stored in UserSession lets the next IndexApi
 * request through, while a fixed token is refused. Each request's Reply is waited on by await, so
 * every step sees the result of the one before it.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.talretix.control.http.api.IndexApi;
import com.talretix.control.http.api.TokenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserSession;
import testsupport.TestServer;

/** Job 5: the access token from TokenApi is held by UserSession and carried by the next request. */
@RunWith(RobolectricTestRunner.class)
public class AccessTokenTest {

    @Test
    public void tokenFromTheServerIsCarriedByTheNextRequestAndAStaleOneIsRefused() throws Exception {
        TestServer.reset();
        UserSession session = UserSession.getInstance();
        session.setTokenValue("ylRZIlfexobIKAL/j7nnkA=");
        // The refusal arrives through onSucceed as a reply coded StubServer.TOKEN_ERROR, since an
        // onFail call would end the test.
        assertEquals(StubServer.TOKEN_ERROR, await(new IndexApi(), new Reply<HttpData<IndexApi.DataBean>>() {}).getCode());

        session.setCachedToken(null);
        // Reply<String> hands over the raw response body, and that text becomes the token value as
        // it stands.
        session.setTokenValue(await(new TokenApi(), new Reply<String>() {}));
        HttpData<IndexApi.DataBean> home = await(new IndexApi(), new Reply<HttpData<IndexApi.DataBean>>() {});
        assertEquals(1, home.getCode());
        assertFalse(home.getData().getList2().isEmpty());
    }

    private static <T> T await(com.hjq.http.config.IRequestApi api, Reply<T> reply) throws InterruptedException {
        EasyHttp.get(null).api(api).request(reply);
        // The loop runs at most 200 rounds of 25 ms, about five seconds, running the queued
        // main-looper callbacks each time. A reply that never arrives, or a null result, gives
        // null.
        for (int n = 0; n < 200 && reply.value == null; n++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.value;
    }

    /**
     * Used only as anonymous subclasses such as new Reply<String>() {}, whose superclass keeps T
     * so the request knows what type to parse the body into.
     */
    abstract static class Reply<T> implements OnHttpListener<T> {
        T value;

        @Override
        public void onSucceed(T result) {
            value = result;
        }

        @Override
        public void onFail(Exception e) {
            throw new AssertionError(e);
        }
    }
}
