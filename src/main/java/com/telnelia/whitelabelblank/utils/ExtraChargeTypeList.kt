/*
 * A reusable list of ExtraChargeType values, refilled from their names.
 */
package com.telnelia.whitelabelblank.utils

class ExtraChargeTypeList : ArrayList<ExtraChargeType>() {

    /**
     * It clears first, matches names exactly and case-sensitively, drops unknown names and keeps
     * duplicates; a null list leaves it empty.
     */
    fun fillFromNames(list: List<String>?): ExtraChargeTypeList {
        clear()
        list?.forEach {
            val type =
                ExtraChargeType.values().firstOrNull { type -> type.name == it }
            if (type != null) {
                add(type)
            }
        }
        return this
    }

}
