package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    private final CacheStore store = CacheStore.getInstance();

    @Test
    public void keepsAValueForItsLifetimeAndDropsItAfter() throws InterruptedException {
        store.putStringWithExpire("long", "kept", CacheStore.DAY_MILLIS);
        store.putStringWithExpire("short", "gone", 1);
        Thread.sleep(20);

        assertEquals("kept", store.getExpirableString("long", "none"));
        assertEquals("none", store.getExpirableString("short", "none"));
        assertFalse(store.containsKey("short"));
    }
}
