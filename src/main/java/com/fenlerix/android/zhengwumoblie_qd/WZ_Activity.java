/*
 * Loads pages of interviews from a web service, parses the XML reply into maps of string fields
 * and shows them in a pull-to-load list. loadData sends the request with the current pageIndex and
 * passes its flags to an InterviewCallback. parseResult takes a reply with the same flags, fills
 * the shared items list and updates the adapter and the list's loading state. onCreate attaches
 * one InterviewListListener for drop-down, bottom and item clicks, then makes a first load that
 * creates the adapter.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.View;
import android.widget.WrapperListAdapter;

import com.fenlerix.android.adapter.InterviewAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

public class WZ_Activity extends Activity {
	/**
	 * The adapter is built over this same list, so clearing or appending here followed by
	 * notifyDataSetChanged changes the rows shown.
	 */
	ArrayList<HashMap<String,Object>> items;
	InterviewAdapter adapter;
	PullToLoadDataListView listView;
	/**
	 * pageIndex is set to 1 in onCreate and sent as the page number; nothing in this class changes
	 * it.
	 */
	int pageIndex;
	
	// Parses the interview list returned by the web service and updates the list view.
	void parseResult(String result, boolean clear, boolean newAdapter, boolean notify, boolean dropDown){
		try{
			// map stays null until the first "element" start tag, so after the loop a null map
			// means the reply held no records.
			HashMap<String, Object> map = null;
			if(clear){
				items.clear();
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			for(int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()){
				switch (eventType){
					case XmlPullParser.START_TAG:
						if("element".equals(parser.getName())){
							map = new HashMap<String, Object>();
						}else if("attribute".equals(parser.getName())){
							// Each attribute's id picks the map key, and nextText reads its text;
							// ids not listed here are skipped.
							String id = parser.getAttributeValue(null, "id");
							if(id.equals("guid")){
								map.put("guid", parser.nextText());
							}else if(id.equals("title")){
								map.put("title", parser.nextText());
							}else if(id.equals("guestname")){
								map.put("guestname", parser.nextText());
							}else if(id.equals("interviewroomname")){
								map.put("interviewroomname", parser.nextText());
							}else if(id.equals("begintime")){
								map.put("begintime", parser.nextText());
							}else if(id.equals("endtime")){
								map.put("endtime", parser.nextText());
							}else if(id.equals("status")){
								map.put("status", parser.nextText());
							}else if(id.equals("guestdescribe")){
								map.put("guestdescribe", parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if("element".equals(parser.getName())){
							// A record joins the list only when its closing element tag is read.
							items.add(map);
						}
						break;
				}
			}
			// no element in the response means there is no further page
			if(map == null){
				listView.setHasMore(false);
				listView.onBottomComplete();
			}else{
				listView.setHasMore(true);
				listView.onBottomComplete();
			}
			if(newAdapter){
				adapter = new InterviewAdapter(this, items);
				listView.setAdapter(adapter);
			}else{
				// The list returns a wrapping adapter, so the InterviewAdapter is unwrapped from
				// it to be notified.
				adapter = (InterviewAdapter) ((WrapperListAdapter) listView.getAdapter()).getWrappedAdapter();
			}
			if(notify){
				adapter.notifyDataSetChanged();
			}
			if(dropDown){
				listView.onDropDownComplete("加载完成！");
				Time time = new Time();
				time.setToNow();
				// Time.month counts from 0, hence the +1; for 5 March at 9:07 the header reads
				// "3-5 9:7", because nothing is zero-padded.
				listView.setHeaderSecondText("最后更新于 " + (time.month + 1) + "-"
						+ time.monthDay + " " + time.hour + ":" + time.minute);
				// The drop-down path returns here and skips the bottom completion below.
				return;
			}
			listView.onBottomComplete();
		}catch (Exception e){
			e.printStackTrace();
			// the rows read so far are shown and the loading ends
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			listView.onBottomComplete();
			listView.onDropDownComplete(null);
		}
	}
	
	void refresh(boolean clear, boolean dropDown){
		// A refresh shows no progress dialog and keeps the current adapter, only notifying it.
		loadData(clear, false, true, false, dropDown);
	}
	
	final void loadData(boolean clear, boolean showProgress, boolean notify, boolean newAdapter, boolean dropDown){
		if(showProgress){
			ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");
		}
		String url="http://interview.example/WebService/WebService.asmx"; 
		HashMap<String, String> properties = new HashMap<String, String>(); 
		properties.put("userCode","WX");
		properties.put("roomId","");
		properties.put("pageIndex",String.valueOf(pageIndex));
		// Each request asks for 15 records from the page given by pageIndex.
		properties.put("pageSize","15");
		
		WebServiceHelper.callWebService(url, "GetNewsInterviews", properties,
				new InterviewCallback(this, clear, newAdapter, notify, dropDown, showProgress));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wz_activity);
		items = new ArrayList<HashMap<String, Object>>();
		pageIndex = 1;
		listView=(PullToLoadDataListView)this.findViewById(R.id.pullListView);
		 InterviewListListener pullListener = new InterviewListListener(this);    
	      listView.setOnDropDownListener(pullListener); 
	      listView.setOnBottomListener(pullListener); 
	      listView.setOnItemClickListener(pullListener);
  
		// The first load clears the list, shows progress and builds a new adapter, so no separate
		// notify is needed.
		loadData(true, true, false, true, true);
	}

	
	/**
	 * Only finishes the activity; the view argument is not used.
	 */
	public void toggleLeft(View view){
		this.finish();
	}
	
 }
