/*
 * Gives every screen test a running app and a local MockWebServer it controls. Before each test,
 * the server starts, its URL goes into the property APIClient reads, Picasso's provider is created
 * and user id 7 is stored. After each test, shown dialogs are dismissed and the server stops.
 * Tests queue replies by path and then call waitFor. waitFor pumps the main looper until the
 * condition holds and every OkHttp call of the app has returned. Bodies and requests are kept per
 * path, so a later request to a path replaces the earlier one.
 */
package gallevio.in.trukor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import gallevio.in.trukor.activities.TransportarMainActivity;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The app as it runs: its screens under Robolectric, APIClient pointed by its setting at a
 * MockWebServer that answers each path with the reply a test gives, a transporter (id 7) logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTestBase {

    /**
     * Concurrent maps, because the dispatcher writes them on the server's thread while the test
     * thread reads them.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * Read by a relative path from the source tree, so tests must run with the module root as
     * working directory.
     */
    protected static final byte[] PICTURE = picture();
    protected MockWebServer server;

    private static byte[] picture() {
        try {
            return Files.readAllBytes(Paths.get("src/main/res/drawable/ic_user.png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void startApp() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the leading "/" so keys match the paths tests pass: "/api/driver/login"
                // becomes "api/driver/login". A query string would stay part of the key.
                String path = request.getPath().substring(1);
                // The body buffer is consumed by readUtf8, so it is read exactly once, here, and
                // kept as text.
                bodies.put(path, request.getBody().readUtf8());
                requests.put(path, request);
                MockResponse reply = replies.get(path);
                // A path with no queued reply gets a 404 with a JSON message, so the app sees an
                // error reply rather than a dropped connection.
                return reply != null ? reply : new MockResponse().setResponseCode(404).setBody("{\"message\":\"no reply\"}");
            }
        });
        server.start();
        // getClient rebuilds its Retrofit whenever this property differs from its base URL, so
        // each test's new server port takes effect.
        System.setProperty(APIClient.BASE_URL_PROPERTY, server.url("/").toString());
        // The host's part: a device creates Picasso's provider from the manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
        new SharPrefData(RuntimeEnvironment.getApplication());
        // Every screen reads the logged-in id from this store; 7 is the transporter_id the drivers
        // tests expect in request bodies.
        SharPrefData.setStr("User_Details", "user_id", "7");
    }

    @After
    public void stopServer() throws IOException {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        server.shutdown();
    }

    protected void reply(String path, String json) {
        reply(path, 200, json);
    }

    /** Serves a small PNG at path, for Picasso. */
    protected void replyPicture(String path) {
        // No response code is set, so MockResponse's default 200 applies and the body is the raw
        // PNG bytes.
        replies.put(path, new MockResponse().setBody(new Buffer().write(PICTURE)));
    }

    protected void reply(String path, int code, String json) {
        replies.put(path, new MockResponse().setResponseCode(code).setBody(json));
    }

    /** The body of the request last sent to path, once it has arrived. */
    protected String sent(String path) {
        // Waits instead of reading at once, because the request may still be on its way when the
        // test asks.
        waitFor(() -> bodies.containsKey(path));
        return bodies.get(path);
    }

    protected RecordedRequest request(String path) {
        waitFor(() -> requests.containsKey(path));
        return requests.get(path);
    }

    /**
     * Does not wait, so it answers only for requests already arrived; it suits checking that
     * validation stopped a call.
     */
    protected boolean wasSent(String path) {
        return requests.containsKey(path);
    }

    /**
     * Lets the main looper and the network run until ok holds and every call of the app has come
     * back to its screen, so that the next step does not close a screen whose reply is still due.
     */
    protected static void waitFor(BooleanSupplier ok) {
        // The OkHttpClient behind the app's Retrofit; its dispatcher's running count tells whether
        // any call is still open.
        OkHttpClient client = (OkHttpClient) APIClient.getClient().callFactory();
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Up to 500 rounds of 10 ms looper time plus 10 ms real sleep, about ten seconds of wall
        // time, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs main-looper tasks due within the next 10 ms, including Retrofit callbacks that
            // APIClient posts to the main looper.
            mainLooper.idleFor(Duration.ofMillis(10));
            // All three must hold together. A true condition alone could return while a reply is
            // still due, and that reply could later reach a closed screen.
            if (ok.getAsBoolean() && client.dispatcher().runningCallsCount() == 0 && mainLooper.isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The screens report errors by toast, so the latest toast is added to the failure.
        fail("Timed out; latest toast: " + toast());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static TransportarMainActivity main() {
        TransportarMainActivity main = Robolectric.buildActivity(TransportarMainActivity.class).setup().get();
        waitFor(() -> true);
        return main;
    }

    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    protected static void show(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).commitNow();
    }

    protected static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // -1 tells "no list or no adapter" apart from an empty list's 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static View row(Activity activity, int listId, int index) {
        RecyclerView list = activity.findViewById(listId);
        // The list is measured and laid out by hand at 1000 by 2000 pixels so its rows exist as
        // children. The index counts laid-out child views, not adapter positions.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether Picasso has put a loaded picture in view. */
    protected static boolean isPicture(ImageView view) {
        // An empty view or any other drawable fails this check; only a drawable whose class is
        // named PicassoDrawable counts as loaded.
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
