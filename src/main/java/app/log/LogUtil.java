/*
 * Static logging helpers. Loading the class creates both app loggers and then registers an
 * AppLogHandler with Logger, so the handler is in place before logMessage or formatThrowable
 * forwards anything.
 */
package app.log;

import logger.Logger;
import logger.PrimaryLogger;
import logger.SecondaryLogger;
import logger.ThrowableInfo;

public abstract class LogUtil {

    static PrimaryLogger primaryLogger = new AppPrimaryLogger();
    static SecondaryLogger secondaryLogger = new AppSecondaryLogger();

    static {
        Logger.register(new AppLogHandler());
    }

    public static void logMessage(String message) {
        Logger.log(message);
    }


    public static String formatThrowable(Throwable throwable) {
        return Logger.format(
                new ThrowableInfo(throwable)
        );
    }

}
