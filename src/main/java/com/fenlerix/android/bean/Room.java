package com.fenlerix.android.bean;

/**
 * 访谈间：编号、名称和首字母，同 SortModel
 */
public class Room extends SortModel {
}
