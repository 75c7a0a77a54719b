package com.ixrovio.metastar.bean;

public class YDataTalkBean {
}
