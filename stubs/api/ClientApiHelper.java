package api;

import channel.ChannelCodec;
import channel.ChannelSender;

import common.InstanceManager;

/** Stand-in for the webview plugin's API registrar: its messenger, instance manager and codec. */
public class ClientApiHelper {
    public final ChannelSender messenger;
    public final InstanceManager instanceManager;
    private final ChannelCodec codec = new ChannelCodec();

    public ClientApiHelper(ChannelSender messenger, InstanceManager instanceManager) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
    }

    public ChannelCodec getCodec() {
        return codec;
    }
}
