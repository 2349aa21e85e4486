/*
 * Dagger generates this child graph with no modules of its own. It hands out the token model and
 * profile data source directly and fills the @Inject members of the two services.
 */
package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.domain.profiledata.ProfileDataSource
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseService
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent
interface PushServiceComponent {
	/**
	 * Provision methods let callers fetch these objects without field injection.
	 */
	fun firebaseTokenModel(): FirebaseTokenModel
	fun profileDataSource(): ProfileDataSource
	fun inject(wLFirebaseService: WLFirebaseService)
	fun inject(serverStateRequestsService: ServerStateRequestsService)
}
