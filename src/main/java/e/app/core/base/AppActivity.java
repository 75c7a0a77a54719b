package e.app.core.base;

import app.base.BaseActivity;

/**
 *    desc   : 业务 Activity 基类（标题栏、对话框、状态布局等都来自 BaseActivity）
 */
public class AppActivity extends BaseActivity {
}
