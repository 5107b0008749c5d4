package standin;

import com.belsanex.ganga.pay.PayRequestCodes;

/** The query codes: pay types, balance, recharge records, virtual-coin settings, orders. */
final class QueryHandlers {
  static void register(final SdkServer server) {
    server.on(PayRequestCodes.BALANCE_REQ, PayRequestCodes.BALANCE_RESP, (request, out) -> {
      String openId = request.data.readUTF8AsStringWithLength(-1, 2);
      Long balance = parseId(openId) == null ? null : server.balances.get(parseId(openId));
      out.writeU8(balance == null ? 1 : 0);
      out.writeUTF8WithLength(balance == null ? "" : String.valueOf(balance), 2);
      out.writeUTF8WithLength(balance == null ? "无此用户" : "", 2);
    });
  }

  static Long parseId(String id) {
    try {
      return Long.valueOf(id);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
