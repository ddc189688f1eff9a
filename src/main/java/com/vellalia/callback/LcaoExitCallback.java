/*
 * Receives the exit dialog's answer: Exit to quit, Cancel to stay.
 */
package com.vellalia.callback;

/**
 * Answer of the exit dialog.
 */
public interface LcaoExitCallback {

    void Exit();

    void Cancel();
}
