package standin;

/** Request codes of the server stand-in (see SdkServer). */
final class AccountHandlers {
  static void register(SdkServer server) {
  }
}
