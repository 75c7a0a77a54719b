/*
 * Keeps process-wide channel data in static collections guarded by the class lock. setChannels
 * replaces the whole channel list, while server detail lists are stored per DAO id, and the first
 * write for an id wins. Lists are copied on the way in and out, so callers never share the cached
 * list objects, though the bean elements themselves are shared.
 */
package app.util;

import com.ixrovio.metastar.bean.DaoChannelBean;
import com.ixrovio.metastar.bean.ServerDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内的频道缓存：全部频道，以及按 DAO id 存的服务区详情列表。
 */
public final class ChannelCache {

    private static final List<DaoChannelBean> CHANNELS = new ArrayList<>();
    private static final Map<String, List<ServerDetailsBean>> SERVER_DETAILS = new HashMap<>();

    private ChannelCache() {
    }

    public static synchronized void setChannels(List<DaoChannelBean> channels) {
        CHANNELS.clear();
        if (channels != null) CHANNELS.addAll(channels);
    }

    public static synchronized List<DaoChannelBean> getChannels() {
        return new ArrayList<>(CHANNELS);
    }

    /** 没有缓存时为 null。 */
    public static synchronized List<ServerDetailsBean> getServerDetails(String daoId) {
        List<ServerDetailsBean> list = SERVER_DETAILS.get(daoId);
        // A null result means nothing is cached for the id, which is different from a cached empty
        // list.
        return list == null ? null : new ArrayList<>(list);
    }

    public static synchronized void putServerDetailsIfAbsent(String daoId, List<ServerDetailsBean> list) {
        // A null list is ignored and an existing entry is kept; to refresh an id, call
        // removeServerDetails first.
        if (list != null && !SERVER_DETAILS.containsKey(daoId)) {
            SERVER_DETAILS.put(daoId, new ArrayList<>(list));
        }
    }

    public static synchronized void removeServerDetails(String daoId) {
        SERVER_DETAILS.remove(daoId);
    }

    public static synchronized void clearServerDetails() {
        SERVER_DETAILS.clear();
    }
}
