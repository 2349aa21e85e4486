/*
 * Provides session state and the services built on it. One PreferencesSessionInfo object, cached
 * in a module field, serves as both SessionEvents and SessionInfoModel, so it must implement both.
 * The logout interactor, name updater, profile repository and city-change session info all take
 * that SessionInfoModel. LogoutUseCase from here feeds the call adapter in RetrofitModule.
 * CityChangeSessionInfo feeds AuthApi in WlsRequestModule. The cache lives per module object, not
 * per Dagger scope, because @Reusable alone lets Dagger build more than one instance.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.model.user.PreferencesSessionInfo
import com.telnelia.whitelabelblank.model.user.SessionEvents
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.model.user.citychange.CityChangeSessionInfo
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.domain.di.DropDiUseCase
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.logout.LogoutInteractor
import com.telnelia.whitelabelblank.main.view.StatusCallback
import com.telnelia.whitelabelblank.usecase.main.presenter.StatusCallbackPresenter
import com.telnelia.whitelabelblank.domain.profile.UserNameUpdater
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider
import com.telnelia.whitelabelblank.profile.data.UserProfileRepository
import com.telnelia.whitelabelblank.profile.data.WebUserNameUpdater
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class SessionModule {

    // Shared by both session bindings so they hand out the same instance.
    private var cachedSessionInfo: PreferencesSessionInfo? = null

    /** Models **/
    @Provides
    @Reusable
    fun provideSessionEvents(context: Context): SessionEvents {
        // The first call from either binding creates the object with its Context. Every later call
        // returns that object and ignores the Context passed in.
        if (cachedSessionInfo == null) cachedSessionInfo = PreferencesSessionInfo(context)
        // The field is non-null here because the line above assigns it when it is null.
        return cachedSessionInfo!!
    }


    /** Use cases **/
    @Provides
    @Reusable
    fun createClearNotificationsUseCase(context: Context): StatusCallback {
        // StatusCallbackPresenter is what the logout interactor receives as its
        // clear-notifications step.
        return StatusCallbackPresenter(context)

    }


    /**
     * Logout is wired to the session, draft order, order repository, DI drop and notification
     * callback. The session it gets is the shared cached instance, so clearing it affects every
     * SessionInfoModel and SessionEvents holder.
     */
    @Provides
    @Reusable
    fun createSessionCleanupUseCase(
            userInfoModel: SessionInfoModel,
            draftOrderModel: OrderFormStoreApi,
            ordersModel: OrderRepository,
            dropDIUseCase: DropDiUseCase,
            clearNotificationsUseCase: StatusCallback
    ): LogoutUseCase {
        return LogoutInteractor(userInfoModel, draftOrderModel, ordersModel, dropDIUseCase, clearNotificationsUseCase)
    }

    @Provides
    @Reusable
    fun createUserUpdateUseCase(
            api: WebOrdersAPI,
            userInfoModel: SessionInfoModel
    ): UserNameUpdater {
        // Name updates go through WebOrdersAPI and take the shared session model.
        return WebUserNameUpdater(api, userInfoModel)
    }

    @Provides
    @Reusable
    fun createUserProfileProvider(
        apiStore: ApiStore,
        userInfoModel: SessionInfoModel
    ): UserProfileProvider {
        // The profile provider reads through ApiStore rather than WebOrdersAPI, alongside the
        // shared session model.
        return UserProfileRepository(apiStore,userInfoModel)
    }



    /**
     * Login into another city stages its token and city here until the login succeeds.
     */
    @Provides
    @Reusable
    fun provideCityChangeSessionInfo(context: Context, sessionInfoModel: SessionInfoModel): CityChangeSessionInfo {
        // City-change state wraps the shared SessionInfoModel, and WlsRequestModule passes it to
        // AuthRepositoryImpl.
        return CityChangeSessionInfo(context, sessionInfoModel)
    }

    /** Models **/

    @Provides
    @Reusable
    fun provideUserInfo(context: Context): SessionInfoModel {
        // Must stay paired with provideSessionEvents. Giving them separate caches would split
        // session state between the SessionEvents and SessionInfoModel views.
        if (cachedSessionInfo == null) cachedSessionInfo = PreferencesSessionInfo(context)
        // The returned object is the same one provideSessionEvents returns.
        return cachedSessionInfo!!
    }
}
