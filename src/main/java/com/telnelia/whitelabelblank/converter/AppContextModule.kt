package com.telnelia.whitelabelblank.converter

import android.content.Context

/**
 * Carries the context given to the graph; MainApplication passes itself.
 */
class AppContextModule (val appContext: Context){
}
