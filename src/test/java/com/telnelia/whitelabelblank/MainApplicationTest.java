/*
 * Checks under Robolectric that the running application is a MainApplication and that
 * getNewOrderComponent returns one cached instance on repeated calls. It also checks that
 * initComponents replaces that instance with a new one.
 */
package com.telnelia.whitelabelblank;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telnelia.whitelabelblank.converter.component.NewOrderComponent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void hostStartsTheAppWhichBuildsItsGraph() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        NewOrderComponent first = app.getNewOrderComponent();
        assertSame(first, app.getNewOrderComponent());

        // DropDiUseCaseImpl calls this method; here it must replace the cached component.
        app.initComponents();

        assertNotSame(first, app.getNewOrderComponent());
    }
}
