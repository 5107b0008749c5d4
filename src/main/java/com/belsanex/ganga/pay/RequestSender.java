package com.belsanex.ganga.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;

import java.util.ArrayList;

/**
 * Sends one request (u16 body, u16 version, u8 item count, the items) to the SDK's server, off
 * the main thread, enciphered by IUtils.encrypt and Base64-coded. The answer starts with the
 * same body and version; the listener gets the rest on the main thread.
 */
public final class RequestSender
{
  public void send(Context context, boolean dismissProgress, final ArrayList items, final int body,
      final int version, final IHttpListener listener)
  {
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      public void run()
      {
        PayRequest frame = new PayRequest();
        frame.writeU16(body);
        frame.writeU16(version);
        frame.writeU8(items.size());
        for (Object item : items) {
          ((RequestItem) item).writeTo(frame);
        }
        IPR answer = null;
        try {
          byte[] sent = IUtils.encrypt(frame.toByteArray(), null);
          byte[] got = IUtils.httpPost(new String(IUtils.REQUEST_SERVER_URL), Base64Codec.encode(sent));
          if (got != null) {
            byte[] plain = IUtils.decrypt(Base64Codec.decode(new String(got, "UTF-8").trim()), null);
            IPR reader = new IPR(plain);
            if (reader.readU16() == body && reader.readU16() == version && !reader.isBad()) {
              answer = reader;
            }
          }
        } catch (Throwable t) {
          Logger.log("RequestSender " + body + "/" + version + ": " + t);
        }
        final IPR result = answer;
        main.post(new Runnable() {
          public void run()
          {
            if (listener != null) {
              listener.response(result != null, result, result != null ? "" : "networkerror");
            }
          }
        });
      }
    }).start();
  }
}
