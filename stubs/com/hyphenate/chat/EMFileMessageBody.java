/* Stand-in for the Hyphenate chat SDK's EMFileMessageBody: a message's attached file, kept as its local path. */
package com.hyphenate.chat;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;

    public EMFileMessageBody(File localFile) {
        this.localUrl = localFile.getPath();
        this.fileName = localFile.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "file:" + localUrl;
    }
}
