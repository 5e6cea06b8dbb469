/*
 * Parses the room-list XML with a pull parser into Room objects appended to activity.roomList,
 * sorts the whole list with PinyinComparator and installs a new RoomListAdapter. Each element
 * start creates a Room whose id attribute becomes its sort letter, its attribute children fill the
 * guid and name, and the element end adds it. After a parse error the rooms added so far are still
 * sorted and shown; a null result returns before anything changes.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.util.Xml;

import com.fenlerix.android.adapter.RoomListAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.bean.PinyinComparator;
import com.fenlerix.android.bean.Room;

import java.io.StringReader;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;

/**
 * 访谈间列表（GetInterviewRoomList）的返回：&lt;element id="首字母"&gt; 里有 roomid、roomname，按首字母排序后显示
 */
class RoomListCallback implements WebServiceHelper.Callback {
	private HG_Activity activity;

	RoomListCallback(HG_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String result) {
		if (result == null) {
			return;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(result));
			Room room = null;
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				if (eventType == XmlPullParser.START_TAG && "element".equals(parser.getName())) {
					room = new Room();
					room.SetSortLetters(parser.getAttributeValue(null, "id"));
				} else if (eventType == XmlPullParser.START_TAG && "attribute".equals(parser.getName())) {
					String id = parser.getAttributeValue(null, "id");
					if (id.equals("roomid")) {
						room.SetItemGuid(parser.nextText());
					} else if (id.equals("roomname")) {
						room.SetName(parser.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG && "element".equals(parser.getName())) {
					// Because rooms are added only at the end tag, a Room cut off by a parse error
					// is not listed.
					activity.roomList.add(room);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 根据a-z进行排序
		Collections.sort(activity.roomList, new PinyinComparator());
		activity.roomListAdapter = new RoomListAdapter(activity, activity.roomList);
		activity.roomListView.setAdapter(activity.roomListAdapter);
	}
}
