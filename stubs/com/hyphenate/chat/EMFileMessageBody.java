/* Stand-in for the Hyphenate chat SDK's EMFileMessageBody: a message's attached file, kept as its local path. */
package com.hyphenate.chat;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMFileMessageBody(File localFile) {
        this.localUrl = localFile.getPath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String toString() {
        return "file:" + localUrl;
    }
}
