/*
 * Requests the user profile on the io scheduler and exposes the outcome as a Single. The first
 * response or the error is relayed into a SingleSubject. The subject caches that result, so
 * subscribers who arrive late still receive it.
 */
package com.telnelia.whitelabelblank.profile.data

import android.annotation.SuppressLint
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.network.store.ApiStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject

class UserProfileRepository(
    private val apiStore: ApiStore,
    private val userInfoModel: SessionInfoModel) : UserProfileProvider {

    @SuppressLint("CheckResult")
    override fun getUserProfile(): Single<SessionInfoModel> {
        // Emits the injected session model itself once the first profile response arrives, or
        // the request's error.
        val subject = SingleSubject.create<SessionInfoModel>()
        // Only the first emission counts. The inner subscription is not tied to the returned
        // Single, so disposing the Single does not cancel the request.
        apiStore.userProfile.request(true, true)
            .subscribeOn(Schedulers.io())
            .take(1)
            .subscribe({
                subject.onSuccess(userInfoModel)
            }, {
                subject.onError(it)
            }).isDisposed
        return subject
    }
}
