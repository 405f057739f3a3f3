/*
 * Two-method callback, one for a yes answer and one for a no answer.
 */
package com.vellario.app;

public interface YesNoInterface {
    public void Yes();
    public void No();
}
