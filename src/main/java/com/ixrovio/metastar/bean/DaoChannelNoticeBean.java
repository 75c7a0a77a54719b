package com.ixrovio.metastar.bean;

public class DaoChannelNoticeBean {
}
