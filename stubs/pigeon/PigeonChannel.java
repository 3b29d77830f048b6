package pigeon;

import channel.ChannelCodec;
import channel.ChannelSender;

import dispatch.ResultDispatcher;

/**
 * Stand-in for the Flutter engine's basic message channel: sends messages under one channel name
 * through a messenger and names the codec of its replies.
 */
public class PigeonChannel {
    public final ChannelSender messenger;
    public final String name;
    public final ChannelCodec codec;

    public PigeonChannel(ChannelSender messenger, String name, ChannelCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, ResultDispatcher reply) {
        messenger.send(name, message, reply);
    }
}
