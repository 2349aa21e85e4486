/*
 * Runs the app's network stack against a local MockWebServer. Each test gets a WebOrdersAPI built
 * by NetworkModule, pointed at the server's root URL, with a preferences-backed session and a
 * logout callback that only counts its calls. The tests check the client headers and the bearer
 * token, that a 401 logs out while a 500 does not, and that connection failures reach the
 * ConnectionMonitor. They also check that ApiStore asks the server once until a refresh is forced,
 * that a profile fills the session and bonus store, and that a missing address is logged. The
 * server hands out queued responses in order, so each test enqueues one response per request it
 * makes.
 */
package com.telnelia.whitelabelblank.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.telnelia.whitelabelblank.converter.NetworkModule;
import com.telnelia.whitelabelblank.model.user.PreferencesSessionInfo;
import com.telnelia.whitelabelblank.model.user.metrics.DoubleValueStore;
import com.telnelia.whitelabelblank.network.connection.ConnectionMonitor;
import com.telnelia.whitelabelblank.network.responses.SettingsResponse;
import com.telnelia.whitelabelblank.network.store.ApiStore;
import com.telnelia.whitelabelblank.network.url.ApiUrlProviderImpl;
import io.reactivex.observers.TestObserver;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Incremented by the logout callback given to provideWebOrdersApi, so the tests can read how
     * many answers caused a logout.
     */
    private final AtomicInteger logouts = new AtomicInteger();
    private PreferencesSessionInfo session;
    private DoubleValueStore bonuses;
    private ConnectionMonitor connectionMonitor;
    private WebOrdersAPI api;

    @Before
    public void setUp() throws IOException {
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ApiUrlProviderImpl urlProvider = new ApiUrlProviderImpl(context);
        // Must be set before provideWebOrdersApi builds the client, so that every call lands on
        // the mock server.
        urlProvider.setApiUrl(server.url("/").toString());
        session = new PreferencesSessionInfo(context);
        bonuses = new DoubleValueStore();
        NetworkModule module = new NetworkModule();
        // The second test expects this monitor to receive the connection failures of the API built
        // below from the same module.
        connectionMonitor = module.provideConnectionMonitor();
        api = module.provideWebOrdersApi(urlProvider, session, logouts::incrementAndGet,
                module.provideErrorBroadcastReceiver());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Lists two extra-charge codes, yet the first test expects only one of them in the parsed
     * store.
     */
    private static final String SETTINGS = "{\"card_payment_permitted\":true,\"extra_charge_codes\":[\"BAGGAGE\",\"NOPE\"]}";

    @Test
    public void everyRequestCarriesTheClientHeadersAndTheSessionToken() throws InterruptedException {
        // Two responses are queued for the two getSettings calls that follow; a third call would
        // find nothing queued.
        server.enqueue(new MockResponse().setBody(SETTINGS));
        server.enqueue(new MockResponse().setBody(SETTINGS));

        api.getSettings().blockingGet();
        // The token is set only between the calls, so the first recorded request is anonymous and
        // the second carries "Bearer token-1".
        session.setToken("token-1");
        session.setCity("sample_kyiv");
        SettingsResponse settings = api.getSettings().blockingGet();

        // takeRequest returns requests in the order they arrived, so this is the call made before
        // the token was set.
        RecordedRequest anonymous = server.takeRequest();
        assertEquals("Android WL", anonymous.getHeader("X-WO-API-APP-ID"));
        assertEquals("1.46.0", anonymous.getHeader("X-API-VERSION"));
        assertEquals("EN", anonymous.getHeader("Accept-Language"));
        assertNull(anonymous.getHeader("Authorization"));
        assertEquals("Bearer token-1", server.takeRequest().getHeader("Authorization"));
        assertEquals(1, settings.getExtraChargeCodeStore().size());
    }

    @Test
    public void anUnauthorisedAnswerLogsOutAndALostConnectionIsReported() throws IOException {
        // Subscribed before any request is made, so no reported failure is missed.
        TestObserver<Throwable> connection = connectionMonitor.observeConnection().test();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(401));

        // A 500 leaves the logout count at 0. Only the 401 of the second call raises it to 1, and
        // neither HTTP error counts as a lost connection.
        api.getSettings().test().awaitTerminalEvent();
        assertEquals(0, logouts.get());
        api.getSettings().test().awaitTerminalEvent();
        assertEquals(1, logouts.get());
        connection.assertNoValues();

        // Stopping the server makes the next call fail while connecting, and the monitor is
        // expected to report that as one IOException.
        server.shutdown();
        api.getSettings().test().awaitTerminalEvent();
        connection.assertValueCount(1);
        assertTrue(connection.values().get(0) instanceof IOException);
    }

    @Test
    public void theStoreAsksTheServerOnceUntilARefreshIsForced() {
        ApiStore store = new ApiStore(api, bonuses, session);
        server.enqueue(new MockResponse().setBody(SETTINGS));
        server.enqueue(new MockResponse().setBody("{\"card_payment_permitted\":false}"));

        // With a false first flag the second request is answered from the cached value, so the
        // server sees only one request.
        store.getSettings().request(false, false).blockingFirst();
        store.getSettings().request(false, false).blockingFirst();
        assertEquals(1, server.getRequestCount());
        assertTrue(store.getSettings().subject().getValue().getCardPaymentPermitted());

        // A true first flag forces a new request, and the subject then holds the second body, in
        // which card payment is false.
        store.getSettings().request(true, false).blockingFirst();
        assertEquals(2, server.getRequestCount());
        assertEquals(false, store.getSettings().subject().getValue().getCardPaymentPermitted());
    }

    @Test
    public void aLoadedProfileFillsTheSessionAndTheBonusBalance() {
        ApiStore store = new ApiStore(api, bonuses, session);
        server.enqueue(new MockResponse().setBody("{\"user_first_name\":\"Ann\",\"user_last_name\":\"Lee\","
                + "\"user_phone\":\"380501112233\",\"user_balance\":-12.5,\"client_bonuses\":40}"));

        store.getUserProfile().request(true, true).blockingFirst();

        assertEquals("Ann", session.getName());
        assertEquals("Lee", session.getLastName());
        assertEquals("380501112233", session.getPhone());
        // client_bonuses 40 is stored in the bonus store as the double 40.0.
        assertEquals(40.0, bonuses.getValue(), 0.0);
    }

    @Test
    public void aMissingServerAddressIsReported() {
        ApiUrlProviderImpl noAddress = new ApiUrlProviderImpl(RuntimeEnvironment.getApplication());
        noAddress.setApiUrl(null);
        NetworkModule module = new NetworkModule();
        // The IllegalArgumentException is caught and ignored; the test only checks that a
        // throwable with message "provider.url is null" was logged under the tag "Crashlytics".
        try {
            module.provideWebOrdersApi(noAddress, session, logouts::incrementAndGet, module.provideErrorBroadcastReceiver());
        } catch (IllegalArgumentException noClientWithoutAnAddress) {
        }

        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream()
                .anyMatch(log -> log.throwable != null && "provider.url is null".equals(log.throwable.getMessage())));
    }
}
