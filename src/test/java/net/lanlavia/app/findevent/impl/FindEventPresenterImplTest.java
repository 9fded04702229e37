package net.lanlavia.app.findevent.impl;

import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.findevent.FindEventView;
import net.lanlavia.stubs.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Finding an event by its share code through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindEventPresenterImplTest implements FindEventView {

    private CloudServer cloud;
    private FindEventPresenterImpl presenter;
    private EventData opened;
    private boolean notFound;
    private boolean progressShown;

    @Before
    public void setUp() throws Exception {
        cloud = TestServers.startCloud();
        presenter = new FindEventPresenterImpl(this, (AppDataComponent) RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aCodeOpensItsEvent() throws Exception {
        presenter.findEvent("40211");
        assertTrue(progressShown);
        TestServers.await(() -> opened != null || notFound);

        assertEquals("Harbour Lights Regatta", opened.getName());
        assertFalse(progressShown);
    }

    @Test
    public void aWrongCodeShowsNotFound() throws Exception {
        presenter.findEvent("99999");
        TestServers.await(() -> notFound);

        assertNull(opened);
        assertFalse(progressShown);
    }

    @Override
    public void openDetailsPage(EventData eventData) {
        opened = eventData;
    }

    @Override
    public void showProgressDialog() {
        progressShown = true;
    }

    @Override
    public void hideProgressDialog() {
        progressShown = false;
    }

    @Override
    public void showNoEventFoundMessage() {
        notFound = true;
    }
}
