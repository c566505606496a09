/*
 * Receives a Socket.IO event for one EventType and reposts it as an EventDispatchTask on the
 * activity's UI thread, dropping it when the activity is null, finishing or destroyed.
 */
package com.payu.socketverification.socket;

import io.socket.emitter.Emitter;

final class SocketEventListener implements Emitter.Listener {
    final UpiSocketManager manager;
    final int eventType;

    SocketEventListener(UpiSocketManager manager, int eventType) {
        this.manager = manager;
        this.eventType = eventType;
    }

    @Override
    public final void call(Object... args) {
        if (manager.activity != null && !manager.activity.isFinishing() && !manager.activity.isDestroyed()) {
            manager.activity.runOnUiThread(new EventDispatchTask(this, args));
        }
    }
}
