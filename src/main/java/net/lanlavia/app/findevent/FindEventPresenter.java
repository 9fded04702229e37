/*
 * Actions a find-event screen asks for: look up an event ID, cancel, detach.
 */
package net.lanlavia.app.findevent;

public interface FindEventPresenter {

    void cancelRequest();

    void findEvent(String eventID);

    void detach();
}
