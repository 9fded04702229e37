/*
 * Contract for detail presenters that start playback for an integer id.
 */
package net.lanlavia.app.newhome.details;

public abstract interface BaseDetailPresenter {
    public abstract void startPlayback(int n);
}
