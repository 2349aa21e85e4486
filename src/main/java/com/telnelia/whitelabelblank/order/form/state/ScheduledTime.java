/*
 * Pairs an optional DateTime with an asap flag and gives it value equality and a matching hash
 * code over both fields.
 */
package com.telnelia.whitelabelblank.order.form.state;

import org.joda.time.DateTime;

public class ScheduledTime {
    DateTime time;
    boolean asap;

    public ScheduledTime(DateTime time, boolean asap) {
        this.time = time;
        this.asap = asap;
    }

    public DateTime getTime() {
        return time;
    }

    public boolean isAsap() {
        return asap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ScheduledTime.class != o.getClass()) return false;

        ScheduledTime that = (ScheduledTime) o;

        if (asap != that.asap) return false;
        // Two null times match; Joda's DateTime.equals also compares chronology and zone, so one
        // instant in two zones does not match.
        return time != null ? time.equals(that.time) : that.time == null;

    }

    @Override
    public int hashCode() {
        int result = time != null ? time.hashCode() : 0;
        result = 31 * result + (asap ? 1 : 0);
        return result;
    }
}
