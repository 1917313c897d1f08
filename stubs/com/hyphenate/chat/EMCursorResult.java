/* Stand-in for the Hyphenate chat SDK's EMCursorResult: one page of a paged query and the cursor of the next page ("" at the end). */
package com.hyphenate.chat;

import java.util.List;

public class EMCursorResult<T> {
    private final String cursor;
    private final List<T> data;

    EMCursorResult(String cursor, List<T> data) {
        this.cursor = cursor;
        this.data = data;
    }

    public String getCursor() {
        return cursor;
    }

    public List<T> getData() {
        return data;
    }
}
