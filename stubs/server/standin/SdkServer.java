package standin;

import com.belsanex.ganga.pay.Base64Codec;
import com.belsanex.ganga.pay.ByteReader;
import com.belsanex.ganga.pay.CryptoUtil;
import com.belsanex.ganga.pay.PayRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the SDK's billing and sign-in server (not rebuilt): listens on loopback only and
 * answers each request code from the small in-memory state below, which a test or the start
 * example sets. It speaks the SDK's own framing (see RequestSender): Base64 text of the enciphered
 * u16 body, u16 version, u8 item count, items (u16 type, u32 length, bytes); the answer repeats
 * body and version before the payload.
 */
public class SdkServer {
  /** Writes the payload of the answer to one request. */
  public interface Handler {
    void handle(Request request, PayRequest out) throws Exception;
  }

  /**
   * One decoded request: its codes, the data item, and the client info (with the amount and
   * product of the pay that the app last set) when it was sent.
   */
  public static class Request {
    public int body;
    public int version;
    public ByteReader data;
    public long userId;
    public String channel = "";
    public String product = "";
    public int charge;
  }

  /** A recharge record, as getRechargeRecord reports it. */
  public static class Record {
    public String createtime, vccount, amount, trade, paytype;

    public Record(String createtime, String vccount, String amount, String trade, String paytype) {
      this.createtime = createtime;
      this.vccount = vccount;
      this.amount = amount;
      this.trade = trade;
      this.paytype = paytype;
    }
  }

  /** A sign-in account. */
  public static class Account {
    public long id;
    public String name, password, nickname, email = "", token = "";
  }

  // ---- state that a test or the start example sets ----
  public final List<Integer> payTypes = new ArrayList<Integer>();
  public int vcSwitch = 0;
  public long rechargeRate = 0, consumeRate = 0;
  public String vcName = "";
  public final Map<Long, Long> balances = new HashMap<Long, Long>();
  public final Map<Long, List<Record>> records = new HashMap<Long, List<Record>>();
  public final Map<String, Account> accounts = new HashMap<String, Account>();
  /** What the game reported through setRoleData/setData: "userId@channel key json", oldest first. */
  public final List<String> events = new ArrayList<String>();
  /** Order numbers handed out, oldest first. */
  public final List<String> orders = new ArrayList<String>();

  private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
  private final Random random = new Random();
  private HttpServer http;

  public SdkServer() {
    QueryHandlers.register(this);
    ChannelHandlers.register(this);
    AccountHandlers.register(this);
    GameHandlers.register(this);
  }

  public void on(int body, int version, Handler handler) {
    handlers.put(body << 16 | version, handler);
  }

  public synchronized Account addAccount(String name, String password, String nickname) {
    Account account = new Account();
    account.id = 10000 + accounts.size() + 1;
    account.name = name;
    account.password = password;
    account.nickname = nickname;
    accounts.put(name, account);
    return account;
  }

  public synchronized Account accountById(long id) {
    for (Account account : accounts.values()) {
      if (account.id == id) {
        return account;
      }
    }
    return null;
  }

  /** Starts on 127.0.0.1; port 0 takes a free one. */
  public SdkServer start(int port) throws Exception {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::serve);
    http.start();
    return this;
  }

  public void stop() {
    if (http != null) {
      http.stop(0);
      http = null;
    }
  }

  public int port() {
    return http.getAddress().getPort();
  }

  /** The address to give IUtils as REQUEST_SERVER_URL. */
  public String url() {
    return "http://127.0.0.1:" + port() + "/paygate/b/pay";
  }

  private void serve(HttpExchange exchange) {
    try {
      byte[] answer = answer(readAll(exchange.getRequestBody()));
      if (answer == null) {
        exchange.sendResponseHeaders(404, -1);
      } else {
        byte[] text = Base64Codec.encode(CryptoUtil.encrypt(answer, 7, random)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, text.length);
        OutputStream out = exchange.getResponseBody();
        out.write(text);
        out.close();
      }
    } catch (Throwable t) {
      t.printStackTrace();
      try {
        exchange.sendResponseHeaders(500, -1);
      } catch (Exception ignored) {
      }
    } finally {
      exchange.close();
    }
  }

  private synchronized byte[] answer(byte[] posted) throws Exception {
    byte[] plain = CryptoUtil.decrypt(Base64Codec.decode(new String(posted, StandardCharsets.UTF_8).trim()), 7);
    ByteReader in = new ByteReader(plain);
    Request request = new Request();
    request.body = in.readU16();
    request.version = in.readU16();
    int count = in.readU8();
    for (int i = 0; i < count && !in.error; i++) {
      int type = in.readU16();
      ByteReader item = new ByteReader(in, in.readI32());
      if (type == 1) {
        item.readI32();
        item.readI32();
        request.channel = item.readUTF8AsStringWithLength(-1, 2);
        request.userId = item.readLong();
        request.product = item.readUTF8AsStringWithLength(-1, 2);
        request.charge = item.readI32();
      } else if (type == request.body) {
        request.data = item;
      }
    }
    Handler handler = handlers.get(request.body << 16 | request.version);
    if (in.error || request.data == null || handler == null) {
      return null;
    }
    PayRequest out = new PayRequest();
    out.writeU16(request.body);
    out.writeU16(request.version);
    handler.handle(request, out);
    return out.toByteArray();
  }

  private static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    byte[] chunk = new byte[4096];
    for (int n; (n = in.read(chunk)) > 0;) {
      buffer.write(chunk, 0, n);
    }
    return buffer.toByteArray();
  }
}
