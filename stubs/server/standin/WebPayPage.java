package standin;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;
import com.belsanex.ganga.pay.Base64Codec;
import com.belsanex.ganga.pay.ByteReader;
import com.belsanex.ganga.pay.CryptoUtil;
import com.belsanex.ganga.pay.PayParams;
import com.belsanex.ganga.pay.PayRequest;

import java.util.Random;

/**
 * Stand-in for the web pay page (billing, not rebuilt). From the URL the pay window loaded it
 * reads the request's start time (field 3) and answers through the page's bridge with a key made
 * for that request: type 2 (failed) unless a test set type (0 paid, 1 cancelled).
 */
public class WebPayPage {
  public int type = 2;

  public void answer(String url, APaymentJSAPI bridge) {
    bridge.finish(keyFor(url), type);
  }

  /** A valid key (code 0) for the request in url, ".../pay/1/q/<request>/". */
  public static String keyFor(String url) {
    String text = url.substring(url.indexOf("/pay/1/q/") + 9, url.length() - 1);
    ByteReader in = new ByteReader(CryptoUtil.decrypt(Base64Codec.decode(text), 7));
    in.skip(in.readVarInt());
    in.readVarInt();
    in.readInt();
    long startTime = 0;
    for (int n = in.readVarInt(); n > 0 && !in.error; n--) {
      int field = in.readVarInt();
      int length = in.readVarInt();
      if (field == 3) {
        in.readU8();
        startTime = in.readLong();
      } else {
        in.skip(length);
      }
    }
    PayRequest key = new PayRequest();
    key.setType(-89828151);
    key.setVersion(0);
    PayParams.addInt(key, 2, 0);
    PayParams.addLong(key, 4, startTime);
    key.writeLength(2, 4);
    return Base64Codec.encode(CryptoUtil.encrypt(key.toBytes(), 7, new Random()));
  }
}
