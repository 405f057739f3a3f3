/*
 * Callback contract for adding or removing a reaction by its int id.
 */
package com.vellario.app;

public interface ReactInterface {
    public void AddReact(int id);
    public void DeleteReact(int id);
}
