package com.vellario.app;

/**
 * Push message service that Master creates for each screen. Push messages reach the app through
 * Batch, so it holds nothing yet.
 */
public class FireMsgService {
}
