/*
 * ListView that turns raw touches into per-row down, up and cancel callbacks in place of the usual
 * item click. Every event maps the touch point to a row, and the row where ACTION_DOWN landed is
 * remembered. An up on that same row counts as a click; an up on another row, a cancel, or moving
 * off a row sends cancel.
 */
package com.pelronia.huihui.navmenulist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class EventListView extends ListView {
  /**
   * Row under the current event, row under the previous event, and row under the last ACTION_DOWN;
   * -1 means no row, matching what pointToPosition returns off the rows.
   */
  private int touchIndex = -1;
  private int beforeIndex = -1;
  private int startIndex = -1;

  public EventListView(Context context) {
    super(context);
  }

  public EventListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EventListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setOnItemClickedListener(final OnItemClickedListener onItemClickedListener) {
    this.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean isUp = false;
        beforeIndex = touchIndex;
        touchIndex = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            isUp = false;
            startIndex = touchIndex;
            break;
          case MotionEvent.ACTION_MOVE:
            isUp = false;
            break;
          case MotionEvent.ACTION_UP:
            isUp = true;
            break;
          case MotionEvent.ACTION_CANCEL:
            isUp = true;
            // Clearing startIndex makes the row get onCancel rather than onUp, since isUp is set
            // and the indices can no longer match.
            startIndex = -1;
            break;
          default:
            break;
        }

        // Events that fall outside every row send nothing for the current position.
        if (touchIndex > -1) {
          if (isUp) {
            if (startIndex == touchIndex) {
              onItemClickedListener.onUp(getChildAt(touchIndex), touchIndex);
            } else {
              onItemClickedListener.onCancel(getChildAt(touchIndex), touchIndex);
            }
          } else {
            onItemClickedListener.onDown(getChildAt(touchIndex), touchIndex);
          }
        }
        // Moving from row 2 onto row 3 sends onDown for row 3 and onCancel for row 2, so only one
        // row stays highlighted.
        if (beforeIndex > -1 && beforeIndex != touchIndex) {
          onItemClickedListener.onCancel(getChildAt(beforeIndex), beforeIndex);
        }
        // Returning true consumes every event, so the ListView's own touch handling, such as
        // scrolling and its built-in item clicks, never receives them.
        return true;
      }
    });
  }

  public interface OnItemClickedListener {
    void onDown(View view, int position);

    void onUp(View view, int position);

    void onCancel(View view, int position);
  }
}
