package standin;

/** Request codes of the server stand-in (see SdkServer). */
final class ChannelHandlers {
  static void register(SdkServer server) {
  }
}
