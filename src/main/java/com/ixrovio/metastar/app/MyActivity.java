package com.ixrovio.metastar.app;

import app.base.BaseActivity;

/**
 *    desc   : 应用内 Activity 基类（能力都来自 BaseActivity）
 */
public class MyActivity extends BaseActivity {
}
