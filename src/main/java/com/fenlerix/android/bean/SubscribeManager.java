/*
 * Stores subscriptions in the "subscribe" SharedPreferences file under the key "subscribes", one
 * "code|description" line per item. getSubscribes splits the text into lines on newline and each
 * line into fields on "|", while save rebuilds and overwrites the whole string.
 */
package com.fenlerix.android.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的订阅：文件 subscribe，每个栏目一行 "编号|说明"
 */
public class SubscribeManager {
	private SharedPreferences prefs;

	public SubscribeManager(Context context) {
		prefs = context.getSharedPreferences("subscribe", Context.MODE_PRIVATE);
	}

	public List<FavoriteItem> getSubscribes() {
		List<FavoriteItem> items = new ArrayList<FavoriteItem>();
		for (String line : prefs.getString("subscribes", "").split("\n")) {
			String[] fields = line.split("[|]");
			// Lines with fewer than two fields, such as the blank entry when nothing is stored,
			// are skipped.
			if (fields.length >= 2) {
				FavoriteItem item = new FavoriteItem();
				item.setCode(fields[0]);
				item.setDescription(fields[1]);
				items.add(item);
			}
		}
		return items;
	}

	public void save(List<FavoriteItem> items) {
		StringBuilder sb = new StringBuilder();
		for (FavoriteItem item : items) {
			sb.append(item.link).append("|").append(item.title).append("\n");
		}
		prefs.edit().putString("subscribes", sb.toString()).commit();
	}
}
