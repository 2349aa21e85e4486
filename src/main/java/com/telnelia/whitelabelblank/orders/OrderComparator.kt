package com.telnelia.whitelabelblank.orders

import com.telnelia.whitelabelblank.model.order.Order

/**
 * Two executed orders are ordered by compareExecuted and any other pair by compareNotExecuted, so
 * the rule chosen does not depend on the argument order.
 */
class OrderComparator : Comparator<Order> {

    override fun compare(o1: Order, o2: Order): Int {
        if (o1.executionStatus === Order.ExecutionStatus.Executed && o2.executionStatus === Order.ExecutionStatus.Executed) {
            return compareExecuted(o1, o2)
        }
        return compareNotExecuted(o1, o2)
    }

    // Orders still searching for a car go last, the rest by ascending arrival time
    private fun compareNotExecuted(order1: Order, order2: Order): Int {
        if (order1.executionStatus != Order.ExecutionStatus.WaitingCarSearch && order2.executionStatus == Order.ExecutionStatus.WaitingCarSearch) {
            return -1
        } else if (order1.executionStatus == Order.ExecutionStatus.WaitingCarSearch && order2.executionStatus != Order.ExecutionStatus.WaitingCarSearch) {
            return 1
        } else if (order1.expectedArrivalTime != null && order2.expectedArrivalTime == null) {
            return -1
        } else if (order1.expectedArrivalTime == null && order2.expectedArrivalTime != null) {
            return 1
        } else if (order1.expectedArrivalTime == null && order2.expectedArrivalTime == null) {
            return 0
        } else {
            val diff = order1.expectedArrivalTime!!.millis - order2.expectedArrivalTime!!.millis
            // The sign of the Long difference is mapped to -1, 0 or 1 instead of converting to
            // Int, which could overflow.
            return if (diff == 0L) 0 else if (diff >= 0) 1 else -1
        }
    }

    // Executed orders by descending arrival time
    private fun compareExecuted(order1: Order, order2: Order): Int {
        // If either arrival time is missing the pair counts as equal.
        if (order2.expectedArrivalTime != null && order1.expectedArrivalTime != null) {
            val diff = order2.expectedArrivalTime!!.millis - order1.expectedArrivalTime!!.millis
            // Descending: times of 200 and 100 give diff -100, so the later order sorts first.
            return if (diff == 0L) 0 else if (diff < 0) -1 else 1
        } else {
            return 0
        }
    }
}
