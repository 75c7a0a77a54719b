/*
 * Receives emoji group events (the loaded group list, an index change, a selection and the loading
 * state) and accepts a ResultCallback through setResultCallback for passing results back.
 */
package app.ui.common;

import com.ixrovio.metastar.bean.EaseEmojiconGroupEntity;

import java.util.List;

/**
 *    desc   : 表情分组
 */
public interface EmojiconGroupListener {

    void setResultCallback(ResultCallback resultCallback);

    void onGroupsLoaded(List<EaseEmojiconGroupEntity> easeEmojiconGroupEntityList);

    void onGroupIndexChanged(int index);

    void onGroupSelected(EaseEmojiconGroupEntity easeEmojiconGroupEntity);

    void onLoadingChanged(boolean status);

}
