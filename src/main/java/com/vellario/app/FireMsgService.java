package com.vellario.app;

/**
 * Push message service that Master creates for each screen. Nothing calls any of its members, so
 * it has none.
 */
public class FireMsgService {
}
