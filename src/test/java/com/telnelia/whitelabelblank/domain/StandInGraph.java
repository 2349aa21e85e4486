/*
 * Builds the app's session, URL provider, WebOrdersAPI and order repositories through the same
 * modules the app uses, with the API pointed at the order server from StandInServers. The field
 * initialisers run in declaration order, and the constructor finishes the objects that need the
 * URL set first. logIn must be called before any request that needs a token. The fields are
 * package-private so that tests in this package can build further repositories from them.
 */
package com.telnelia.whitelabelblank.domain;

import android.content.Context;
import com.telnelia.whitelabelblank.converter.NetworkModule;
import com.telnelia.whitelabelblank.converter.OrdersModule;
import com.telnelia.whitelabelblank.converter.SessionModule;
import com.telnelia.whitelabelblank.converter.UrlProviderModule;
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider;
import java.io.IOException;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServers;

/**
 * The app's own modules joined as the graph joins them, pointed at the server stand-ins started on
 * free loopback ports.
 */
final class StandInGraph {
    final StandInServers servers = new StandInServers(0, 0, 0);
    final Context context = RuntimeEnvironment.getApplication();
    final SessionModule sessionModule = new SessionModule();
    /**
     * This one session object is passed to the API and written by logIn, so a token set there is
     * the one later requests use.
     */
    final SessionInfoModel session = sessionModule.provideUserInfo(context);
    final ApiUrlProvider urlProvider = new UrlProviderModule().createUrlProvider(context);
    final NetworkModule networkModule = new NetworkModule();
    final OrdersModule ordersModule = new OrdersModule();
    final OrderRepository orders = ordersModule.createOrdersModel();
    /**
     * Counts calls to the logout callback given to the API; only that lambda increments it.
     */
    int logouts;
    final WebOrdersAPI api;
    final OrderByIdRepository orderById;

    StandInGraph() throws IOException {
        // The URL is set before the API is built, so the API is made from a provider already
        // pointing at the order server.
        urlProvider.setApiUrl(servers.orders.baseUrl());
        api = networkModule.provideWebOrdersApi(urlProvider, session, () -> logouts++,
                networkModule.provideErrorBroadcastReceiver());
        // orderById needs the API, so it is built here and not as a field initialiser; it shares
        // the orders repository with the other repositories.
        orderById = ordersModule.createLoadOrderInfoUseCase(api, orders);
    }

    /** Logs in at the stand-in through its SMS code, as the login screens do. */
    void logIn(String phone) {
        // blockingGet waits on the calling thread until the server has issued a code.
        api.getSmsCodeToLogin(new com.telnelia.whitelabelblank.network.requests.SmsCodeRequest(phone, "city", "app"))
                .blockingGet();
        // The code is read back from the server with lastCode, so no SMS is needed, and the login
        // response gives the token.
        String token = api.loginUsingSmsCode(new com.telnelia.whitelabelblank.network.requests.SmsLoginRequest(
                phone, servers.orders.lastCode(phone), "push")).blockingGet().getSessionInfo();
        // Both a token and a city are set, since SessionTest shows that being logged in needs
        // both.
        session.setToken(token);
        session.setCity("sample_kyiv");
        session.setPhone(phone);
    }
}
