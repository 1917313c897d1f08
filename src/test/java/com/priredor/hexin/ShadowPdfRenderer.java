/*
 * Replaces PdfRenderer under Robolectric with a pure-Java reader that only measures pages. The
 * constructor reads the whole file, scans its objects with regular expressions and stores one
 * width and height in points per page object, in file order. getPageCount, openPage and each
 * ShadowPage read that list. One page may be open at a time, tracked in openPage, and render only
 * fills the bitmap white.
 */
package com.priredor.hexin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Android's PDF renderer, whose native library Robolectric (the host here) lacks; registered in
 * robolectric.properties. It reads the document's page objects in file order, each with its MediaBox (or
 * the one its page tree gives), refuses a file that is not a PDF as the real one does, and draws each page
 * as a blank sheet of paper: it does not draw the pages' text or images.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * Captures the body between "N G obj" and "endobj", non-greedy and across line breaks, so each
     * match is one object.
     */
    private static final Pattern OBJECT = Pattern.compile("(?s)\\d+\\s+\\d+\\s+obj(.*?)endobj");
    /**
     * The lookahead stops /Type /Pages from counting as a page.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private final List<int[]> pageSizes = new ArrayList<>();
    private boolean closed;
    private PdfRenderer.Page openPage;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // the renderer owns the descriptor from here on, and closes it when it is closed
        this.input = input;
        // The whole file is read into memory before any parsing.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // ISO-8859-1 maps each byte to exactly one char, so binary stream data cannot break the
        // decoding.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // Default page size, 612x792 points, used when neither the page nor any page tree gives a
        // MediaBox.
        int[] treeSize = {612, 792};
        List<String> pages = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            // Only the part before any "stream" keyword is searched, so page-like bytes inside
            // content streams are ignored.
            String body = object.group(1).split("stream", 2)[0];
            // The last /Pages object with a MediaBox wins, and because sizes are assigned after
            // the loop, it also covers pages that came before it in the file.
            if (PAGES.matcher(body).find()) {
                int[] size = mediaBox(body);
                if (size != null) {
                    treeSize = size;
                }
            } else if (PAGE.matcher(body).find()) {
                pages.add(body);
            }
        }
        for (String page : pages) {
            int[] size = mediaBox(page);
            pageSizes.add(size != null ? size : treeSize);
        }
    }

    private static int[] mediaBox(String body) {
        Matcher box = MEDIA_BOX.matcher(body);
        if (!box.find()) {
            return null;
        }
        // Width and height are the absolute differences of the corners, rounded: [0 0 595.3 841.9]
        // gives 595x842, and reversed corners give the same size.
        return new int[] {
                Math.round(Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)))),
                Math.round(Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))))};
    }

    @Implementation
    protected int getPageCount() {
        checkOpen();
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        checkOpen();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // The real Page is built through its constructor by reflection, which ShadowPage's empty
        // constructor turns into a no-op; the shadow then gets this renderer and the index.
        openPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        ShadowPage shadow = Shadow.extract(openPage);
        shadow.renderer = this;
        shadow.index = index;
        return openPage;
    }

    @Implementation
    protected void close() {
        // A second close throws through checkOpen.
        checkOpen();
        closed = true;
        try {
            input.close();
        } catch (IOException ignored) {
            // as the real renderer, closing is quiet
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }

    /** A page of the stand-in: its size in points, and a blank sheet when drawn. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private ShadowPdfRenderer renderer;
        private int index;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer document, int index) {
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // Sizes are in points, taken straight from the MediaBox numbers.
            return renderer.pageSizes.get(index)[0];
        }

        @Implementation
        protected int getHeight() {
            return renderer.pageSizes.get(index)[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Only the destination's pixel format is checked; the clip, transform and mode do not
            // change the all-white result.
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
            if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
                throw new IllegalArgumentException("Unsupported pixel format");
            }
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
            closed = true;
            // Clearing the renderer's slot lets the next openPage succeed.
            renderer.openPage = null;
        }
    }
}
