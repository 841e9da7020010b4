/*
 * Parses one four-line block of key=value lines into the enc flag, command and content, then
 * decodes the content with Codec.
 */
package com.garnetro.library.socket.protocol;

public class CommonResponse {

    private int header;
    private boolean encrypted;
    private String command;
    private String content;

    public CommonResponse(String[] lines) {

        // Blocks of any other size leave every field at its default, so content stays null and is
        // not decoded.
        if (4 == lines.length) {
            for (String line : lines) {
                String[] param = line.split("=");

                // Lines that split into other than two parts are skipped: the numeric header,
                // "content=" with an empty value, and any value containing '='.
                if (param.length != 2) {
                    continue;
                }

                if ("enc".equals(param[0])) {
                    // Only the exact value "yes" marks the content as compressed.
                    if ("yes".equals(param[1])) {
                        encrypted = true;
                    } else {
                        encrypted = false;
                    }
                }

                if ("command".equals(param[0])) {
                    command = param[1];
                }

                if ("content".equals(param[0])) {
                    content = param[1];
                }

            }
        }

        decryptContent();
    }

    private void decryptContent() {
        if (content != null) {
            content = Codec.decodeText(content, encrypted);
        }
    }

    public boolean isReceiveMessage() {
        return "receivemessage".equals(command);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommonResponse{" +
                "header=" + header +
                ", enc=" + encrypted +
                ", command='" + command + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
