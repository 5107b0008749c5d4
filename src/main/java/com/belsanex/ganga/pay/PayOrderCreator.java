/*
 * Writes the product's fields plus the caller's appUser and extra into one request, sends it with
 * ComReq and hands the outcome to DoAfter.
 */
package com.belsanex.ganga.pay;

import android.content.Context;

import com.belsanex.ganga.base.DoAfter;
import com.belsanex.ganga.base.PayInfo;
import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;
import com.belsanex.ganga.utils.IPW;

/** Asks the server for an order number for a product; the answer is u8 result, order, message. */
public final class PayOrderCreator
{
  public void create(Context context, final DoAfter listener, PayInfo product, String appUser, String extra)
  {
    // The order of these writes fixes the request layout: name, price in fen as u32, user id,
    // callback info, callback URL, appUser, extra.
    IPW ipw = new IPW();
    ipw.writeUTF8WithLength(product.productName, 2);
    ipw.writeU32(product.price);
    ipw.writeUTF8WithLength(product.userId, 2);
    ipw.writeUTF8WithLength(product.callbackInfo, 2);
    ipw.writeUTF8WithLength(product.callbackUrl, 2);
    ipw.writeUTF8WithLength(appUser, 2);
    ipw.writeUTF8WithLength(extra, 2);
    new ComReq().request(context, ipw, PayRequestCodes.GET_ORDER_ID_MAJOR, PayRequestCodes.SUB_CMD_CODE,
        new IHttpListener() {
          public void response(boolean result, IPR retp, String notes)
          {
            // The order number is read only when the request succeeded and the u8 result is 0;
            // otherwise it stays "", so a result of 3 gives afterCreate(false, "").
            String orderNo = result && retp.readU8() == 0 ? retp.readUTF8AsStringWithLength(2) : "";
            Logger.log("createOrder #result=" + result + " #order=" + orderNo + " #notes=" + notes);
            // Success is judged from the order number alone, so an empty order string from the
            // server also counts as failure.
            listener.afterCreate(!orderNo.isEmpty(), orderNo);
          }
        });
  }
}
