/*
 * A single-method callback that hands an untyped result object to its caller.
 */
package com.Zenrelin.FloatingCamera.utilities;

public interface ICallBack {
    void onComplete(Object data);
}
