/*
 * Checks the CacheStore singleton: values with a lifetime vanish after it, values without one stay
 * readable, both survive init reopening the stores, and setRootDir moves them to another directory
 * and back.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    private final CacheStore store = CacheStore.getInstance();

    @Test
    public void keepsAValueForItsLifetimeAndDropsItAfter() throws InterruptedException {
        store.putStringWithExpire("long", "kept", CacheStore.DAY_MILLIS);
        // A 1 ms lifetime is long past after the 20 ms sleep, while a day's lifetime is not.
        store.putStringWithExpire("short", "gone", 1);
        Thread.sleep(20);

        assertEquals("kept", store.getExpirableString("long", "none"));
        assertEquals("none", store.getExpirableString("short", "none"));
        // After the expired read, the key is gone as well.
        assertFalse(store.containsKey("short"));
    }

    @Test
    public void keepsANeverExpiringValue() {
        store.putStringNoExpire("user", "{\"userid\":7}");

        assertEquals("{\"userid\":7}", store.getExpirableString("user", null));
        // The second read shows that reading leaves the value in place.
        assertEquals("{\"userid\":7}", store.getExpirableString("user", null));
    }

    @Test
    public void keepsValuesAcrossARestart() {
        store.putStringNoExpire("user", "{\"userid\":7}");
        store.putBoolean("guide", "skip", true);

        // a new process opens the stores afresh from the same files directory
        store.init(RuntimeEnvironment.getApplication());

        assertEquals("{\"userid\":7}", store.getExpirableString("user", null));
        assertTrue(store.getBoolean("guide", "skip", false));
    }

    @Test
    public void keepsTheStoresOfACustomRootThere() {
        store.setRootDir(true, new File(RuntimeEnvironment.getApplication().getFilesDir(), "custom").getPath());
        store.putStringNoExpire("note", "kept");
        store.putBoolean("guide", "skip", true);
        assertEquals("kept", store.getExpirableString("note", null));

        // Back at the default root, the custom root's string and boolean are no longer seen.
        store.setRootDir(false, null);
        assertEquals("none", store.getExpirableString("note", "none"));
        assertFalse(store.getBoolean("guide", "skip", false));
    }
}
