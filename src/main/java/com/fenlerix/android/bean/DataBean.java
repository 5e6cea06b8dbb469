package com.fenlerix.android.bean;

/**
 * 新版本信息（GetVersion），同 DownLoadBean
 */
public class DataBean extends DownLoadBean {
}
