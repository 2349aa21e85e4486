/*
 * Binds the Context given to its constructor as the graph's Context.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class AppContextModule (val appContext: Context){

	@Provides
	fun provideContext(): Context = appContext
}
