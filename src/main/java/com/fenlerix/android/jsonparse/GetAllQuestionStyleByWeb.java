/*
 * Parses a JSON array of objects into QuestionType items in array order, copying only "id" and
 * "name".
 */
package com.fenlerix.android.jsonparse;

import com.fenlerix.android.bean.QuestionType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析问题类型：[{"id":"1","name":"咨询"},…]
 */
public class GetAllQuestionStyleByWeb {

	/**
	 * Throws JSONException if the text is not an array or any element lacks id or name, so one bad
	 * entry fails the whole parse and no partial list is returned.
	 */
	public static List<QuestionType> ParseData(String json) throws JSONException {
		List<QuestionType> list = new ArrayList<QuestionType>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			QuestionType type = new QuestionType();
			type.setId(item.getString("id"));
			type.setName(item.getString("name"));
			list.add(type);
		}
		return list;
	}
}
