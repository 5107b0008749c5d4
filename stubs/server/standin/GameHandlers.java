package standin;

import com.belsanex.ganga.pay.PayRequestCodes;

/** The game's reports (SFOnlineHelper.setRoleData/setData): each is kept in SdkServer.events. */
final class GameHandlers {
  static void register(final SdkServer server) {
    server.on(PayRequestCodes.CMD_CODE, PayRequestCodes.ROLE_DATA_SUB, (request, out) -> {
      String key = request.data.readUTF8AsStringWithLength(-1, 2);
      String json = request.data.readUTF8AsStringWithLength(-1, 2);
      boolean ok = !key.isEmpty() && !request.data.error;
      if (ok) {
        server.events.add(key + " " + json);
      }
      out.writeU8(ok ? 0 : 1);
    });
  }
}
