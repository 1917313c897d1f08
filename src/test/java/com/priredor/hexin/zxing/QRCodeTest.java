package com.priredor.hexin.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The QR codes the app shows (my card, group card, receive money) read back as the scanner reads them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest {

    @Test
    public void encodedTextReadsBack() {
        String text = "{\"group_id\":\"g1\",\"group_member_num\":\"3\"}";
        Bitmap code = ZQRCodeEncoder.syncEncodeQRCode(text, 400, null);
        assertEquals(text, ZQRCodeDecoder.syncDecodeQRCode(code));
    }

    @Test
    public void blankPictureHasNoCode() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        assertNull(ZQRCodeDecoder.syncDecodeQRCode(blank));
    }
}
