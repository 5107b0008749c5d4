/*
 * Dialog button handler that only dismisses the dialog; it does not keep the activity passed to
 * its constructor.
 */
package com.belsanex.ganga.pay;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  CancelClickListener(UnionPayActivity activity)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
