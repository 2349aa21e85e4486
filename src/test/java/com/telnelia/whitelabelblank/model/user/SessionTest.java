/*
 * Checks PreferencesSessionInfo on the Robolectric application. Being logged in needs both a token
 * and a city, and clear ends the session, dropping the name and phone while keeping the city and
 * last name, with a single change notification.
 */
package com.telnelia.whitelabelblank.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final PreferencesSessionInfo session = new PreferencesSessionInfo(RuntimeEnvironment.getApplication());

    @Test
    public void loggedInNeedsBothATokenAndACity() {
        session.setToken("token-1");
        // A token alone is not enough to be logged in.
        assertFalse(session.isLoggedIn());
        session.setCity("sample_kyiv");
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void clearEndsTheSessionButKeepsTheCityAndTellsObservers() {
        TestObserver<Object> changes = new TestObserver<>();
        session.observeChanges().subscribe(changes);
        session.setToken("token-1");
        session.setCity("sample_kyiv");
        // A null name is read back as "User".
        session.setName(null);
        session.setLastName("Lee");
        session.setPhone("380501112233");
        assertEquals("User", session.getName());

        session.clear();

        assertFalse(session.isLoggedIn());
        assertNull(session.getName());
        assertEquals("", session.getPhone());
        assertEquals("sample_kyiv", session.getCity());
        assertEquals("Lee", session.getLastName());
        // The observer subscribed before the five setters ran, yet it sees one change; so those
        // setters emit nothing here and clear emits exactly one.
        changes.assertValueCount(1);
    }
}
