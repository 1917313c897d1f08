/* Stand-in for the Hyphenate chat SDK's EMImageMessageBody: an image message's file; the image is its own thumbnail. */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private final String thumbnailLocalPath;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        this.thumbnailLocalPath = imageFile.getPath();
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }
}
