package com.garnetro.library.socket.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live-chat socket's frame text: raw deflate, then Base64 in the wire alphabet ()@. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodecTest {

    @Test
    public void encodedTextUsesTheWireAlphabetAndDecodesBack() {
        String text = "{\"t\":\"priv_info\",\"msg\":\"你好 ?>>?~~\"}";
        String wire = Codec.encodeText(text);
        assertFalse(wire.contains("+") || wire.contains("/") || wire.contains("="));
        assertEquals(text, new String(Codec.decodeText(wire, true).getBytes()));
    }

    /** The disconnect frame, read as the chat server reads a frame: its length line counts exactly its command line. */
    @Test
    public void disconnectFrameCountsItsBodyAndNamesItsCommand() {
        String frame = new DisconnectRequest().encode();
        int end = frame.indexOf("\r\n");
        String body = frame.substring(end + 2);
        assertEquals(Integer.parseInt(frame.substring(0, end)), body.length());
        assertEquals("command=disconnect\r\n", body);
    }
}
