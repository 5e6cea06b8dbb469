package com.fenlerix.android.adapter;

import android.widget.BaseAdapter;

/**
 * 列表适配器的类型（SubscribeListActivity 只用作字段类型）
 */
public abstract class MainAdapter extends BaseAdapter {
}
