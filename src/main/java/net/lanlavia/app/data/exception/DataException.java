package net.lanlavia.app.data.exception;

/**
 * Thrown while preparing loaded data when it holds nothing the app can play, such as a stream
 * without a viewport broadcast.
 */
public class DataException extends Exception {
}
