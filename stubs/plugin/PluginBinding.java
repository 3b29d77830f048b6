package plugin;

import app.bridge.ResultHandler;

import channel.ChannelCodec;
import channel.ChannelSender;

import java.util.List;

import pigeon.PigeonChannel;

/**
 * Stand-in for the Flutter engine's method channel: a [method, arguments] message on its channel
 * goes to the plugin's handler with a ResultHandler of kind 2, which encodes the reply with this
 * binding's codec.
 */
public class PluginBinding {
    public final PigeonChannel channel;

    public PluginBinding(ChannelSender messenger, String name, CallHandler handler) {
        this.channel = new PigeonChannel(messenger, name, new ChannelCodec(), null);
        messenger.setMessageHandler(name, (channelName, message, reply) -> {
            List call = (List) message;
            handler.onMethodCall((String) call.get(0), call.get(1), new ResultHandler(2, this, reply));
        });
    }
}
