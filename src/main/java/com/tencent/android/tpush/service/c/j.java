/*
 * Runnable that runs one report on the enclosing object, chosen by reportType. Types 1 and 4 pass
 * null, type 2 passes -1L, and type 3 or any other value only logs.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class j
  implements Runnable
{
  final a outer;
  Context context;
  int reportType;

  public j(a outer, Context context, int reportType)
  {
    this.outer = outer;
    this.context = context;
    this.reportType = reportType;
  }

  @Override
  public void run()
  {
    switch (this.reportType)
    {
    case 3:
    default:
      com.tencent.android.tpush.a.a.i("SrvMessageManager", "unknown report type");
      return;
    case 1:
      a.access$7200(this.outer, this.context, null);
      return;
    case 4:
      a.access$9900(this.outer, this.context, null);
      return;
    // Case 2 is the only case that leaves the switch and reaches the call below; all others
    // return.
    case 2:
    }
    a.access$7300(this.outer, this.context, -1L);
  }
}
