package standin;

import com.belsanex.ganga.pay.AliPayOrderManager;
import com.belsanex.ganga.pay.PayRequestCodes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The pay channel codes: Alipay order signing, UnionPay order numbers, virtual-coin spending. */
final class ChannelHandlers {
  /** The key the stand-in signs Alipay orders with. */
  static final String ALI_KEY = "standin-ali-key";
  private static final Pattern FEE = Pattern.compile("total_fee=\"([0-9.]+)\"");

  static void register(final SdkServer server) {
    // order string, SDK version -> u8 result, the signed order, message
    server.on(PayRequestCodes.ALI_CMD, PayRequestCodes.ALI_SUB, (request, out) -> {
      String order = request.data.readUTF8AsStringWithLength(-1, 2);
      Matcher fee = FEE.matcher(order);
      boolean ok = fee.find() && Double.parseDouble(fee.group(1)) > 0;
      String sign = AliPayOrderManager.md5(order + ALI_KEY);
      out.writeU8(ok ? 0 : 1);
      out.writeUTF8WithLength(ok ? order + "&sign=\"" + sign + "\"&sign_type=\"MD5\"" : "", 2);
      out.writeUTF8WithLength(ok ? "" : "订单金额错误", 2);
    });
    // plugin version, mode, merchant -> u8 result, order number, message; the order is for the
    // amount and product of the pay in the client info
    server.on(PayRequestCodes.GET_ORDER_ID_MAJOR, PayRequestCodes.GET_ORDER_ID_MINOR, (request, out) -> {
      request.data.readUTF8AsStringWithLength(-1, 2);
      String mode = request.data.readUTF8AsStringWithLength(-1, 2);
      boolean validMode = mode.equals("00") || mode.equals("01");
      boolean ok = validMode && request.charge > 0;
      String tn = ok ? "UP" + mode + request.userId + "-" + request.charge + "-" + request.product
          + String.format("-%06d", server.orders.size() + 1) : "";
      if (ok) {
        server.orders.add(tn);
      }
      out.writeU8(ok ? 0 : 1);
      out.writeUTF8WithLength(tn, 2);
      out.writeUTF8WithLength(ok ? "" : validMode ? "订单金额错误" : "无效的银联模式", 2);
    });
    // coins to spend -> u8 result, trade id, message; the user's balance must cover it
    server.on(PayRequestCodes.VIRTUAL_CMD, PayRequestCodes.VIRTUAL_SUB, (request, out) -> {
      long cost = Long.parseLong(request.data.readUTF8AsStringWithLength(-1, 2));
      Long balance = server.balances.get(request.userId);
      boolean ok = balance != null && cost > 0 && balance >= cost;
      if (ok) {
        server.balances.put(request.userId, balance - cost);
      }
      out.writeU8(ok ? 0 : 1);
      out.writeUTF8WithLength(ok ? "VC" + request.userId + "-" + System.currentTimeMillis() : "", 2);
      out.writeUTF8WithLength(ok ? "" : balance == null ? "无此用户" : "虚拟币余额不足", 2);
    });
  }
}
