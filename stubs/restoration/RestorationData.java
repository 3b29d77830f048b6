package restoration;

/** Stand-in for the Flutter engine's restoration channel: the restoration data last sent. */
public class RestorationData {
    public byte[] data;
}
