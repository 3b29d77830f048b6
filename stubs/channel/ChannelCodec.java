package channel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Flutter engine's standard method codec. Messages stay objects here, so a reply
 * envelope is a list: [result] on success, [code, message, details] on error.
 */
public class ChannelCodec {
    public List<Object> encodeSuccess(Object result) {
        return Collections.singletonList(result);
    }

    public List<Object> encodeError(String code, String message, Object details) {
        return Arrays.asList(code, message, details);
    }
}
