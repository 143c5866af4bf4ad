package aigc.metadata;

import org.json.JSONException;

public interface JsonStorage {
    abstract class JsonStorageDefaults {
        /**
         * Default-argument bridge. Bit 2 of argc marks logId as omitted, so argc = 2 calls
         * read(path, null). A non-null handler is rejected.
         */
        public static MetadataValue read(JsonStorage argv, String path, String logId, int argc, Object handler) throws JSONException {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: read");
            }
            // 未传入 logId 时使用默认值 null
            if ((argc & 2) != 0) {
                logId = null;
            }

            return argv.read(path, logId);
        }

        /**
         * In write, logId is the third parameter, so the omission bit is 4.
         */
        public static boolean write(JsonStorage storage, String path, MetadataValue value, String logId, int argc, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: write");
            }
            // 未传入 logId 时使用默认值 null
            if ((argc & 4) != 0) {
                logId = null;
            }

            return storage.write(path, value, logId);
        }
    }

    MetadataValue read(String path, String logId) throws JSONException;

    boolean write(String path, MetadataValue value, String logId);


}
