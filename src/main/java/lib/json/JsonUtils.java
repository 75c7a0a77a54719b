package lib.json;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;

/**
 * 应用共用的 Gson（与网络层 GsonFactory 同一个实例，解析规则一致）。
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GsonFactory.getSingletonGson();
    }

    public static Gson getInstance() {
        return getGson();
    }
}
