package app.common;

import app.client.core.action.StatusAction;

/**
 *    desc   : 持有状态布局的界面（与 StatusAction 相同的状态页能力）
 */
public interface StatusHost extends StatusAction {
}
