// Stand-in for the Aliyun SLS log producer (not served): the log client. No SLS server is reachable here: with persistence on, each log is kept as one JSON line in the persistent file (up to its size limit), and each send is reported as a network error.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private boolean destroyed;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public synchronized LogProducerResult addLog(Log log, int flush) {
        if (destroyed) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        LogProducerResult result = LogProducerResult.LOG_PRODUCER_OK;
        if (config.persistent && config.persistentFilePath != null) {
            File file = new File(config.persistentFilePath);
            if (config.persistentMaxFileSize > 0 && file.length() >= config.persistentMaxFileSize) {
                result = LogProducerResult.LOG_PRODUCER_DROP_ERROR;
            } else {
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(new JSONObject(log.getContent()).toString());
                    writer.write('\n');
                } catch (IOException e) {
                    result = LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
                }
            }
        }
        if (callback != null) {
            callback.onCall(LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR.ordinal(), null,
                    "Can not reach " + config.endpoint + ": no network", 0, 0);
        }
        return result;
    }

    public synchronized void destroyLogProducer() {
        destroyed = true;
    }
}
