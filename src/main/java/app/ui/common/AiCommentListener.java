/*
 * Notifies that an AI comment was updated or deleted, passing the span count, the item index and
 * the comment.
 */
package app.ui.common;

import com.ixrovio.metastar.bean.AiCommentBean;

/**
 *    desc   : ai点评监听
 */
public interface AiCommentListener {

    void onCommentUpdated(int spanCount, int index, AiCommentBean aiComment);

    void onCommentDeleted(int spanCount, int index, AiCommentBean aiComment);
}
