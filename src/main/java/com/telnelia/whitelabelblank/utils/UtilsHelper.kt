/*
 * Declares UtilsHelper as an empty object with no members.
 */
package com.telnelia.whitelabelblank.utils

object UtilsHelper
