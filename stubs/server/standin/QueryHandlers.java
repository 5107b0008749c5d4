/*
 * Wires the query codes into the server's handler table, and each handler answers from the
 * server's in-memory state. Most of them start by reading a user id as text, which parseId turns
 * into a Long or null. The pay-params and balance handlers refuse an id that is not numeric. The
 * product-order handler takes its number from the orders list that the UnionPay order handler also
 * fills.
 */
package standin;

import com.belsanex.ganga.pay.PayRequestCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The query codes: pay types, balance, recharge records, virtual-coin settings, product orders. */
final class QueryHandlers {
  static void register(final SdkServer server) {
    server.on(PayRequestCodes.PAY_PARAMS_REQ, PayRequestCodes.PAY_PARAMS_RESP, (request, out) -> {
      // Any numeric id counts as known, even one that has no balance or record.
      boolean known = parseId(request.data.readUTF8AsStringWithLength(-1, 2)) != null;
      out.writeU8(known ? 0 : 1);
      out.writeU16(known ? server.payTypes.size() : 0);
      // A refused request sends a count of 0 and no types, which matches the count written above.
      for (int type : known ? server.payTypes : Collections.<Integer>emptyList()) {
        out.writeU8(type);
      }
    });
    server.on(PayRequestCodes.BALANCE_REQ, PayRequestCodes.BALANCE_RESP, (request, out) -> {
      Long id = parseId(request.data.readUTF8AsStringWithLength(-1, 2));
      // A non-numeric id and an id without a balance get the same answer.
      Long balance = id == null ? null : server.balances.get(id);
      out.writeU8(balance == null ? 1 : 0);
      out.writeUTF8WithLength(balance == null ? "" : String.valueOf(balance), 2);
      out.writeUTF8WithLength(balance == null ? "无此用户" : "", 2);
    });
    server.on(PayRequestCodes.RECHARGE_LIST_REQ, PayRequestCodes.RECHARGE_LIST_RESP, (request, out) -> {
      Long id = parseId(request.data.readUTF8AsStringWithLength(-1, 2));
      int month = request.data.readU8();
      List<SdkServer.Record> list = new ArrayList<SdkServer.Record>();
      // A null id looks up the null key, which a HashMap allows; it finds nothing and yields an
      // empty list.
      for (SdkServer.Record r : server.records.getOrDefault(id, Collections.<SdkServer.Record>emptyList())) {
        // month 0 asks for every record, 1 to 12 for those made in that month (createtime yyyy-MM-dd)
        if (month == 0 || Integer.parseInt(r.createtime.substring(5, 7)) == month) {
          list.add(r);
        }
      }
      out.writeU8(id == null ? 1 : 0);
      // The count is written as a u64 even though it is a list size.
      out.writeU64(list.size());
      for (SdkServer.Record r : list) {
        // The client must read the five fields of each record in this order.
        for (String field : new String[] {r.createtime, r.vccount, r.amount, r.trade, r.paytype}) {
          out.writeUTF8WithLength(field, 2);
        }
      }
    });
    server.on(PayRequestCodes.VC_OPEN_REQ, PayRequestCodes.VC_OPEN_RESP, (request, out) -> {
      // Any non-empty channel counts as known.
      boolean known = !request.data.readUTF8AsStringWithLength(-1, 2).isEmpty();
      out.writeU8(known ? 0 : 1);
      // The settings are sent even when the channel is refused.
      out.writeU8(server.vcSwitch);
      // Rates beyond the int range wrap when cast.
      out.writeU32((int) server.rechargeRate);
      out.writeU32((int) server.consumeRate);
      out.writeUTF8WithLength(server.vcName, 2);
      out.writeUTF8WithLength(known ? "" : "无此渠道", 2);
    });
    server.on(PayRequestCodes.GET_ORDER_ID_MAJOR, PayRequestCodes.SUB_CMD_CODE, (request, out) -> {
      String name = request.data.readUTF8AsStringWithLength(-1, 2);
      int price = request.data.readI32();
      String user = request.data.readUTF8AsStringWithLength(-1, 2);
      // The number counts the orders from both order handlers, so user "7" paying 600 after two
      // earlier orders gets "SF7-600-3". A price of zero or less gives no order.
      String order = price > 0 ? "SF" + user + "-" + price + "-" + (server.orders.size() + 1) : "";
      if (!order.isEmpty()) {
        server.orders.add(order);
      }
      out.writeU8(order.isEmpty() ? 1 : 0);
      out.writeUTF8WithLength(order, 2);
      // The refusal message names the product.
      out.writeUTF8WithLength(order.isEmpty() ? "金额错误: " + name : "", 2);
    });
  }

  /**
   * Returns null instead of throwing, so callers can treat a bad id as unknown.
   */
  static Long parseId(String id) {
    try {
      return Long.valueOf(id);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
