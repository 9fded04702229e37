/*
 * Unchecked signal that the network check before discovery failed.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.impl;

public final class NetworkUnavailableException extends RuntimeException {
}
