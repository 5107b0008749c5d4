/*
 * Closes the owning payment activity whenever its dialog is dismissed, whichever button or call
 * caused the dismissal.
 */
package com.belsanex.ganga.pay;

import android.content.DialogInterface;

final class FinishOnDismissListener
  implements DialogInterface.OnDismissListener
{
  private UnionPayActivity activity;

  FinishOnDismissListener(UnionPayActivity activity)
  {
    this.activity = activity;
  }

  public final void onDismiss(DialogInterface dialog)
  {
    this.activity.finish();
  }
}
