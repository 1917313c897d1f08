/*
 * Part of the small-video-record2 stand-in (not a class of the library): writes a video's screenshot
 * as a PNG next to the video. The frame comes from MediaMetadataRetriever when the platform can decode
 * the video; otherwise (e.g. no decoder) the screenshot is a plain 64x48 grey picture.
 */
package com.mabeijianxi.smallvideorecord2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class VideoScreenshot {
    private VideoScreenshot() {
    }

    /** Writes the screenshot of videoPath at the given second; returns its path, or null on failure. */
    static String write(String videoPath, int seconds) {
        if (videoPath == null) {
            return null;
        }
        File video = new File(videoPath);
        String base = video.getName();
        int dot = base.lastIndexOf('.');
        if (dot > 0) {
            base = base.substring(0, dot);
        }
        File dir = video.getParentFile();
        // When the video's folder is missing or not writable, the PNG goes to java.io.tmpdir
        // instead of next to the video.
        if (dir == null || !dir.canWrite()) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        File out = new File(dir, base + "_screenshot.png");
        Bitmap frame = frameOf(videoPath, seconds);
        try (OutputStream os = new FileOutputStream(out)) {
            if (frame != null) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                // When no frame could be decoded, a one-colour picture built by plainPng is
                // written instead, so the caller still gets a file.
                os.write(plainPng(64, 48, 0x80, 0x80, 0x80));
            }
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    private static Bitmap frameOf(String videoPath, int seconds) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // A negative time is clamped to 0, and seconds are turned into microseconds for
            // getFrameAtTime.
            return retriever.getFrameAtTime(Math.max(seconds, 0) * 1000000L);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A one-colour RGB PNG. */
    private static byte[] plainPng(int width, int height, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) r;
                row[2 + x * 3] = (byte) g;
                row[3 + x * 3] = (byte) b;
            }
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
