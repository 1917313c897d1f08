/* Stand-in for small-video-record2's AutoVBRMode: variable-bitrate H.264 setting (CRF quality value). The stand-in does not transcode; the value is kept. */
package com.mabeijianxi.smallvideorecord2.model;

import java.io.Serializable;

public class AutoVBRMode implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int crfSize;

    public AutoVBRMode(int crfSize) {
        this.crfSize = crfSize;
    }

}
