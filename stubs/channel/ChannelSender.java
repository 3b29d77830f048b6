package channel;

import dispatch.ResultDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine's binary messenger, with objects instead of bytes. send carries a
 * message from the platform side to the Dart side (the receiver given here); deliver carries one
 * from the Dart side to the handler set on its channel, and answers null when there is none.
 */
public class ChannelSender {
    /** One side's handling of a message on a channel. */
    public interface Receiver {
        void receive(String channel, Object message, ResultDispatcher reply);
    }

    private final Map<String, Receiver> handlers = new ConcurrentHashMap<>();
    private final Receiver dartSide;

    public ChannelSender(Receiver dartSide) {
        this.dartSide = dartSide;
    }

    public void send(String channel, Object message, ResultDispatcher reply) {
        dartSide.receive(channel, message, reply);
    }

    public void setMessageHandler(String channel, Receiver handler) {
        handlers.put(channel, handler);
    }

    public void deliver(String channel, Object message, ResultDispatcher reply) {
        Receiver handler = handlers.get(channel);
        if (handler == null) {
            reply.dispatch(null);
        } else {
            handler.receive(channel, message, reply);
        }
    }
}
