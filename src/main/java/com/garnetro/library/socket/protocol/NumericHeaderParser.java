/*
 * A block starts at an all-digit line and spans four lines, that line included.
 */
package com.garnetro.library.socket.protocol;

import com.garnetro.library.socket.HeaderParser;

public class NumericHeaderParser implements HeaderParser {

    @Override
    public boolean isHeaderLine(String line) {
        return Codec.isNumeric(line);
    }

    @Override
    public int getLineCount() {
        return 4;
    }
}
