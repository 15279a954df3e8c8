/*
 * Keeps one StubServer per JVM and records it in the JVM-wide system properties. That way, copies
 * of this class loaded by other Robolectric sandboxes can find it and stop it before starting
 * their own. get starts the server on the port of the app.server URL. reset reloads the server's
 * data and readies the app state that each test depends on.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hjq.demo.other.DoubleClickHelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import app.util.UserSession;
import server.StubServer;

/** The stand-in server for tests: one per JVM on the port of System property app.server, data in target/stub-data. */
public final class TestServer {

    private static final String KEY = "testsupport.server";
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        Object running = System.getProperties().get(KEY);
        // A server recorded by another copy of this class differs from the local field, so it is
        // stopped and replaced, since both would need the same port.
        if (server == null || running != server) {
            try {
                // a copy of this class in another Robolectric sandbox may have started one already
                if (running != null) running.getClass().getMethod("stop").invoke(running);
                server = StubServer.start(URI.create(System.getProperty("app.server")).getPort(), Paths.get("target/stub-data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(KEY, server);
        }
        return server;
    }

    /** Reloads the seed data, gives the app (UserSession) an access token the server handed out, resets the click guard. */
    public static StubServer reset() {
        StubServer s = get();
        s.reset();
        // The session gets a token that the freshly reset server issued, so the test's requests
        // are accepted unless it swaps the token.
        UserSession.getInstance().setTokenValue(s.issueToken());
        // the click guard keeps the time of the last click in a static, which an earlier test in this JVM
        // may have set close to this test's clock: one click now and a second later starts it afresh
        DoubleClickHelper.isOnDoubleClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return s;
    }
}
