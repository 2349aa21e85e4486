package com.telnelia.whitelabelblank.domain.auth.impl;

import com.telnelia.whitelabelblank.domain.auth.PhoneAuth;
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.requests.ChangePhoneRequest;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class ChangePhoneRepository implements PhoneAuth {
    private final WebOrdersAPI api;
    private final UserProfileProvider userProfileProvider;
    private final SessionInfoModel user;
    private final OrderFormStoreApi orderFormStore;

    public ChangePhoneRepository(final WebOrdersAPI api, final UserProfileProvider userProfileProvider, final SessionInfoModel user, final OrderFormStoreApi orderFormStore) {
        this.api = api;
        this.userProfileProvider = userProfileProvider;
        this.user = user;
        this.orderFormStore = orderFormStore;
    }

    @Override
    public Single<SessionInfoModel> confirmCode(final String phone, final String code) {
        return api
            .changePhone(new ChangePhoneRequest(phone, code))
            .subscribeOn(Schedulers.computation())
            .doOnSuccess(r -> {
                // The new session is stored before the phone check, so the check below compares
                // against the user state after the change.
                user.setToken(r.getSessionInfo());
                // The stored phone is only replaced with the new number when it still matched
                // the user's phone, so a phone typed by hand is never overwritten.
                if (isSamePhone()) {
                    orderFormStore.setPhone(phone);
                }
            })
            .onErrorResumeNext(t -> {
                if (t instanceof HttpException) {
                    // HTTP 400 means a wrong code and 409 means the phone belongs to another
                    // account. Any other failure, HTTP or not, passes through unchanged.
                    if (((HttpException) t).code() == 400) {
                        return Single.error(new InvalidCode());
                    } else if (((HttpException) t).code() == 409) {
                        return Single.error(new PhoneAlreadyUsed());
                    }
                }
                return Single.error(t);
            })
            .flatMap(r -> userProfileProvider.getUserProfile());
    }

    private boolean isSamePhone() {
        // Calls equals on the stored phone, so it relies on that phone being present and
        // non-null.
        return orderFormStore.getPhone().getValue().equals(user.getPhone());
    }
}
