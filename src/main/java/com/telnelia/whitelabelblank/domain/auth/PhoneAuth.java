/*
 * Contract for confirming a phone with an SMS code; failures surface as InvalidCode or
 * PhoneAlreadyUsed.
 */
package com.telnelia.whitelabelblank.domain.auth;

import com.telnelia.whitelabelblank.model.user.SessionInfoModel;

import io.reactivex.Single;

public interface PhoneAuth {
    class InvalidCode extends Exception {
    }

    class PhoneAlreadyUsed extends Exception {
    }

    Single<SessionInfoModel> confirmCode(String phone, String code);
}
