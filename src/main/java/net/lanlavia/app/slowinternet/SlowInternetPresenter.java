/*
 * Calls the slow-internet screen makes on its presenter: start, stop, and storing the warning
 * flag.
 */
package net.lanlavia.app.slowinternet;

public interface SlowInternetPresenter {

    void start();

    void setHideWarning( boolean show );

    void stop();
}
