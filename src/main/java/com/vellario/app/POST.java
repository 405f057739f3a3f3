/*
 * Declares an empty class named POST with no members.
 */
package com.vellario.app;

public class POST {

}
