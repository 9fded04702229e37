package net.lanlavia.app.shareeventcode;

/**
 * MVP: share event code view interface.
 */
public interface ShareEventCodeView {

}
