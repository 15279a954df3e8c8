/*
 * Builds object pools that create a fresh instance through a Factory when the pool is empty and
 * reset each object as it is returned. FactoryPool wraps an androidx Pools.Pool: acquire takes a
 * pooled object or creates one and marks a Poolable as live, while release marks it recycled, runs
 * the Resetter and offers it back. Poolable pools use a no-op resetter and list pools clear each
 * list. The synchronized variants are for pools shared between threads.
 */
package util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Capacity of a list pool when none is given; released objects beyond capacity are not kept.
     */
    private static final int DEFAULT_POOL_SIZE = 20;
    private static final String TAG = "FactoryPools";
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        return wrapWithEmptyResetter(new Pools.SimplePool<T>(size), factory);
    }
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size, @NonNull Factory<T> factory) {
        return wrapWithEmptyResetter(new Pools.SynchronizedPool<T>(size), factory);
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> wrapWithEmptyResetter( @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return newFactoryPool(pool, factory, FactoryPools.<T>emptyResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> newFactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> emptyResetter() {
        // One shared instance serves every type, because its reset ignores the argument.
        return (Resetter<T>) EMPTY_RESETTER;
    }
    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool() {
        return createListPool(DEFAULT_POOL_SIZE);
    }
    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // List pools are always synchronized and clear each list on release, so every list handed
        // out starts empty.
        return newFactoryPool(new Pools.SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
            @NonNull
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                object.clear();
            }
        });
    }
    private FactoryPools() {
    }
    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }
    public interface Resetter<T> {
        void reset(@NonNull  T object);
    }
    public static final class FactoryPool<T>
            implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Pools.Pool<T> pool;
        private final Resetter<T> resetter;
        public FactoryPool(@NonNull Pools.Pool<T> pool,
                           @NonNull Factory<T> factory,
                           @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            @SuppressWarnings("unchecked")
            T result = pool.acquire();
            // An empty pool returns null, which falls through to factory creation, so acquire
            // never waits or fails for lack of objects.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Marking the object as not recycled lets later throwIfRecycled checks pass for its
            // new user.
            if (result instanceof Poolable) {
                ((Poolable)result).getStateVerifier().setRecycled(false /*isRecycled*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T object) {
            if (object instanceof Poolable) {
                ((Poolable)object).getStateVerifier().setRecycled(true /*isRecycled*/);
            }
            // Reset runs before the object goes back into the pool, so the next acquirer never
            // sees leftover state. The androidx pool returns false when it is full, and that
            // object is dropped; releasing an object that is already pooled throws
            // IllegalStateException.
            resetter.reset(object);
            return pool.release(object);
        }
    }
    public interface Factory<T> {
        T create();
    }
}
