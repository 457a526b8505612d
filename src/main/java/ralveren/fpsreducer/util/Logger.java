/*
 * Wraps the SLF4J logger named fpsreducer. The info, warn and error methods pass their message
 * straight through. The debug method joins its arguments with no separators and logs the result at
 * info level, but only when the global config exists and has debugLog enabled.
 */
package ralveren.fpsreducer.util;

import ralveren.fpsreducer.config.Config;

import org.slf4j.LoggerFactory;

public class Logger {
  private static boolean clientSide;
  private static org.slf4j.Logger logger = LoggerFactory.getLogger("fpsreducer");

  public static void init(boolean clientFlag) {
    clientSide = clientFlag;
  }

  public static void debug(Object... args) {
    // Debug output is dropped until the global config is loaded.
    if (Config.GLOBAL == null) return;
    if (Config.GLOBAL.debugLog) {
      StringBuilder mes = new StringBuilder();
      for (Object obj : args) {
        if (obj instanceof String) {
          mes.append(obj);
        } else if (obj instanceof Number) {
          mes.append(String.valueOf(obj));
        } else {
          // If an argument's toString throws, the stack trace is printed and that argument is left
          // out of the message.
          try {
            mes.append(String.valueOf(obj));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      logger.info(mes.toString());
    }
  }

  public static void info(String message) {
    logger.info(message);
  }

  public static void warn(String message) {
    logger.warn(message);
  }

  public static void error(String message) {
    logger.error(message);
  }
}
