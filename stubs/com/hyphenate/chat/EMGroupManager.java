// Stand-in for the Hyphenate (Easemob) chat SDK: the group manager (no group server; listeners are kept).
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void loadAllGroups() {
        // 群组都在内存中, 无需加载
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
