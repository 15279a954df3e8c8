package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private final List<String> intercepts = new ArrayList<>();

    @Before
    public void setUp() {
        UserSession.getInstance().setUserInfo(null);
        LiveEventBus.get("login_to_intercept", String.class).observeForever(intercepts::add);
    }

    @Test
    public void aStoredUserIsLoggedIn() {
        CacheStore.getInstance().putStringNoExpire(UserSession.USER_INFO_KEY, "{\"userid\":7,\"nickname\":\"Li\"}");

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(7, UserSession.getInstance().getUserInfo().getUserid());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intercepts.isEmpty());
    }
}
