/*
 * Wires the sign-in sub-codes into the server's handler table; all of them share server.accounts,
 * which is keyed by name. Log-in and register first settle on an account or null, and then signIn
 * issues a token and writes the reply. The other codes go through session, which matches only an
 * account's latest token, so each new sign-in stops the earlier token from working.
 */
package standin;

import com.belsanex.ganga.pay.PayRequest;
import com.belsanex.ganga.pay.PayRequestCodes;

import java.util.UUID;

/**
 * The sign-in codes under CMD_CODE. Log-in and register take a name and a password and answer
 * u8 result, u64 id, nickname, session token, message; the others start with the id and that token.
 */
final class AccountHandlers {
  static void register(final SdkServer server) {
    server.on(PayRequestCodes.CMD_CODE, PayRequestCodes.LOGIN_SUB, (request, out) -> {
      // The name comes before the password on the wire, so these reads must keep this order.
      SdkServer.Account account = server.accounts.get(request.data.readUTF8AsStringWithLength(-1, 2));
      String password = request.data.readUTF8AsStringWithLength(-1, 2);
      // An unknown name and a wrong password get the same refusal.
      signIn(account != null && account.password.equals(password) ? account : null, "用户名或密码错误", out);
    });
    server.on(PayRequestCodes.CMD_CODE, PayRequestCodes.REGISTER_SUB, (request, out) -> {
      String name = request.data.readUTF8AsStringWithLength(-1, 2);
      String password = request.data.readUTF8AsStringWithLength(-1, 2);
      // A taken name is refused; otherwise the nickname starts as the name, and addAccount numbers
      // ids from 10001 (10000 + count + 1).
      signIn(server.accounts.containsKey(name) ? null : server.addAccount(name, password, name), "用户名已存在", out);
    });
    server.on(PayRequestCodes.CMD_CODE, PayRequestCodes.USER_INFO_SUB, (request, out) -> {
      SdkServer.Account account = session(server, request);
      out.writeU8(account == null ? 1 : 0);
      out.writeUTF8WithLength(account == null ? "" : account.nickname, 2);
    });
    // 0 changed, 1 unknown session, 2 wrong old password.
    server.on(PayRequestCodes.CMD_CODE, PayRequestCodes.PASSWORD_SUB, (request, out) -> {
      SdkServer.Account account = session(server, request);
      String old = request.data.readUTF8AsStringWithLength(-1, 2);
      String password = request.data.readUTF8AsStringWithLength(-1, 2);
      // For example, a valid session with a matching old password gives 0, a valid session with
      // any other old password gives 2, and a bad session gives 1 before the passwords are
      // compared.
      int code = account == null ? 1 : account.password.equals(old) ? 0 : 2;
      if (code == 0) {
        // The token is not touched, so the session that changed the password stays signed in.
        account.password = password;
      }
      out.writeU8(code);
    });
    server.on(PayRequestCodes.CMD_CODE, PayRequestCodes.BIND_EMAIL_SUB, (request, out) -> {
      SdkServer.Account account = session(server, request);
      String email = request.data.readUTF8AsStringWithLength(-1, 2);
      // The email's form is not checked.
      if (account != null) {
        account.email = email;
      }
      out.writeU8(account == null ? 1 : 0);
    });
  }

  private static void signIn(SdkServer.Account account, String refusal, PayRequest out) {
    if (account != null) {
      // A fresh UUID each time replaces the previous token.
      account.token = UUID.randomUUID().toString();
    }
    out.writeU8(account == null ? 1 : 0);
    // A refusal still writes every field, with id 0 and empty strings, so the reply layout never
    // changes.
    out.writeU64(account == null ? 0 : account.id);
    out.writeUTF8WithLength(account == null ? "" : account.nickname, 2);
    out.writeUTF8WithLength(account == null ? "" : account.token, 2);
    out.writeUTF8WithLength(account == null ? refusal : "", 2);
  }

  /** The account whose id and current session token start the request, else null. */
  private static SdkServer.Account session(SdkServer server, SdkServer.Request request) {
    SdkServer.Account account = server.accountById(request.data.readLong());
    String token = request.data.readUTF8AsStringWithLength(-1, 2);
    // An account that has never signed in keeps its empty token and so matches no request.
    return account != null && !account.token.isEmpty() && account.token.equals(token) ? account : null;
  }
}
