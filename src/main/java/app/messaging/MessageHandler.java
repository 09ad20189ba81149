/*
 * Single-method contract for running a DispatchTask on a thread chosen by the implementation.
 */
package app.messaging;

import runtime.dispatch.DispatchTask;

/// <summary>
/// 提供分发回调的能力。
/// </summary>
public interface MessageHandler {
    void handle(DispatchTask dispatchTask);
}
