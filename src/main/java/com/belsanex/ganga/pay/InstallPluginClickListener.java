/*
 * Dialog button handler that asks the UnionPay assist library to install its payment plugin, using
 * the stored activity as context, and then dismisses the dialog.
 */
package com.belsanex.ganga.pay;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

final class InstallPluginClickListener
  implements DialogInterface.OnClickListener
{
  private UnionPayActivity activity;

  InstallPluginClickListener(UnionPayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    UPPayAssistEx.installUPPayPlugin(this.activity);
    // Dismissing also fires the dialog's dismiss listener, which in UnionPayActivity finishes the
    // activity.
    dialog.dismiss();
  }
}
