package com.fenlerix.android.bean;

/**
 * 访谈回顾界面所选访谈间的信息（目前没有内容）
 */
public class RoomInfo {
}
