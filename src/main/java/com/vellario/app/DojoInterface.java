/*
 * Callback a list item uses to report a tap, passing an int id or position.
 */
package com.vellario.app;

public interface DojoInterface {
    void Clicked(int dojo_id);
}
