// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger: named byte channels between native code and Dart.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /** Sends a message to the Dart side of the channel, with no reply awaited. */
    void send(String channel, ByteBuffer message);

    /** Sends a message to the Dart side of the channel; the reply gets null when no Dart side listens. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Handles the messages that the Dart side sends on the channel; null removes the handler. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
