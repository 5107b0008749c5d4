package standin;

import com.belsanex.ganga.pay.PayRequestCodes;

/**
 * The game's reports (SFOnlineHelper.setRoleData/setData): each is kept in SdkServer.events under
 * the user and channel of the client info.
 */
final class GameHandlers {
  static void register(final SdkServer server) {
    server.on(PayRequestCodes.ROLE_DATA_REQ, PayRequestCodes.ROLE_DATA_RESP, (request, out) -> {
      String key = request.data.readUTF8AsStringWithLength(-1, 2);
      String json = request.data.readUTF8AsStringWithLength(-1, 2);
      boolean ok = !key.isEmpty() && !request.data.error;
      if (ok) {
        server.events.add(request.userId + "@" + request.channel + " " + key + " " + json);
      }
      out.writeU8(ok ? 0 : 1);
    });
  }
}
