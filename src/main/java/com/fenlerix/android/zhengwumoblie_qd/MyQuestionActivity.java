/*
 * Lists the questions the current user submitted, paged from the GetMyQuestion web method.
 * loadQuestions sends the user guid with pageSize and pageIndex, and its reply goes to
 * parseQuestions. parseQuestions reads the XML with a pull parser into maps appended to questions,
 * clearing the list first on a pull-down refresh, then sets the list's has-more flag and refreshes
 * the adapter. QuestionListListener drives the paging: pulling down resets to page 1, reaching the
 * bottom asks for the next page, and a row tap hands that question's fields to
 * MyQuestionMessageActivity. pageIndex names the page last requested, and both the has-more check
 * and the error path depend on that.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlerix.android.adapter.QuestionAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 我的提问
 */
public class MyQuestionActivity extends Activity implements View.OnClickListener{
	/**
	 * User guid read from preferences in onCreate, empty if none is stored.
	 */
	private String guid;
	PullToLoadDataListView pullListView;
	/**
	 * One map per question, keyed by the names parseQuestions stores; the adapter holds this same
	 * list, so changes are shown through notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> questions;
	QuestionAdapter adapter;
	private LinearLayout backLayout;
    private ImageButton homeButton;
    /**
     * One-based index of the page last requested; pageSize is fixed at 20 in onCreate.
     */
    int pageIndex;
    int pageSize;

    /**
     * 解析问题列表并刷新界面
     * @param hasDown
     * 下拉刷新时为 true，会先清空已有数据
     */
    private void parseQuestions(String result, boolean hasDown) {
    	try {
    		// Attribute tags fill the map opened by the most recent element start tag.
    		HashMap<String, Object> hm = null;
    		if (hasDown) {
    			questions.clear();
    		}
    		// The text is encoded as UTF-8 and the parser is told the same encoding.
    		ByteArrayInputStream ins = new ByteArrayInputStream(result.getBytes("UTF-8"));
    		XmlPullParser parser = Xml.newPullParser();
    		parser.setInput(ins, "UTF-8");
    		// nextText moves the parser to the attribute's end tag, so the following next call
    		// resumes after it and the end-tag case never sees attribute tags.
    		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
    			switch (eventType) {
    			case XmlPullParser.START_TAG:
    				if ("element".equals(parser.getName())) {
    					hm = new HashMap<String, Object>();
    				}
    				if ("attribute".equals(parser.getName())) {
    					// The id attribute picks the key: submittime is stored as begintime and
    					// interviewroomName as interviewroomname, which are the keys the row click
    					// reads. Unknown ids are skipped, and an attribute tag without an id makes
    					// equals throw, which ends in the catch block.
    					if (parser.getAttributeValue(null, "id").equals("guid")) {
    						hm.put("guid", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("title")) {
    						hm.put("title", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("interviewroomName")) {
    						hm.put("interviewroomname", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("submittime")) {
    						hm.put("begintime", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("content")) {
    						hm.put("content", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("responsecontent")) {
    						hm.put("responsecontent", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("responser")) {
    						hm.put("responser", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("responsetime")) {
    						hm.put("responsetime", parser.nextText());
    					} else if (parser.getAttributeValue(null, "id").equals("nickname")) {
    						hm.put("nickname", parser.nextText());
    					}
    				}
    				break;
    			case XmlPullParser.END_TAG:
    				if ("element".equals(parser.getName())) {
    					// A question is added only when its element closes.
    					questions.add(hm);
    				}
    				break;
    			default:
    				break;
    			}
    		}
    		// The list counts as full when it holds every row the requested pages could carry.
    		// Example: pageIndex 2 and pageSize 20 need 40 rows; 35 rows means no more pages,
    		// while exactly 40 allows another bottom load.
    		if (questions.size() < pageIndex * pageSize) {
    			pullListView.setHasMore(false);
    			pullListView.onBottomComplete();
    		} else {
    			pullListView.setHasMore(true);
    			pullListView.onBottomComplete();
    		}
    		// The adapter is created once over questions; later loads only notify it.
    		if (adapter == null) {
    			adapter = new QuestionAdapter(this, questions);
    			pullListView.setAdapter(adapter);
    		} else {
    			adapter.notifyDataSetChanged();
    		}
    		// Only a pull-down refresh stamps the header.
    		if (hasDown) {
    			pullListView.onDropDownComplete("加载完成！");
    			Time time = new Time();
    			time.setToNow();
    			// Time.month counts from 0, hence the plus one.
    			pullListView.setHeaderSecondText("最后更新于 " + (time.month + 1) + "-"
    					+ time.monthDay + " " + time.hour + ":" + time.minute);
    		}
    		// An empty list after parsing tells the user that no questions exist.
    		if (questions.size() <= 0) {
    			Toast.makeText(this, "您没有参加任何问政提出问题", Toast.LENGTH_SHORT).show();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		// A reply that cannot be parsed also ends the loading states, and the user is told.
    		Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
    		pullListView.onDropDownComplete(null);
    		pullListView.onBottomComplete();
    	}
    }

    /**
     * 加载数据
     * @param hasDown
     * 下拉刷新时为 true，会先清空已有数据
     */
    final void loadQuestions(final boolean hasDown) {       
    	ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userCode", "WX");
        params.put("guid", guid);
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        WebServiceHelper.callWebService("http://question-service.example/WebService/WebService.asmx",
                "GetMyQuestion", params, new MainListener() {
            @Override
            public void onError(String error) {
            	ProgressDialogUtils.hideProgressDialog();
                Toast.makeText(MyQuestionActivity.this,error,Toast.LENGTH_SHORT).show();
                // A failed load ends the pull-down or bottom loading state, and pageIndex goes back
                // to the pages the list holds, so the next bottom load asks for the page after them.
                pageIndex = (questions.size() + pageSize - 1) / pageSize;
                pullListView.onDropDownComplete(null);
                pullListView.onBottomComplete();
            }

            @Override
            public void onCallback(String result) {
            	ProgressDialogUtils.hideProgressDialog();
            	// hasDown comes from the request, so the list is cleared only when a refresh reply
            	// arrives.
            	parseQuestions(result, hasDown);
            }
        });
    }
    private class QuestionListListener implements PullToLoadDataListView.OnDropDownListener,
            PullToLoadDataListView.OnBottomListener, AdapterView.OnItemClickListener
    { 
        public void onBottom()
        { 
        	// The index is raised before the request; if the request fails, onError sets it back.
        	pageIndex++;
        	loadQuestions(false);
        }
		@Override
		public void onDropDown() {
			// A refresh restarts at page 1; parseQuestions clears the list when this reply
			// arrives.
			pageIndex = 1;
        	loadQuestions(true);
		} 
	            
		 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,	long id) {
			Intent intent = new Intent(MyQuestionActivity.this,MyQuestionMessageActivity.class);
            // The position is shifted down by one before indexing questions, so position 1 is the
            // first question. Each of the eight keys is read with toString, so every one must be
            // present in that question's map.
            intent.putExtra("title", questions.get(pos-1).get("title").toString());
            intent.putExtra("interviewroomname", questions.get(pos-1).get("interviewroomname").toString());
            intent.putExtra("nickname", questions.get(pos-1).get("nickname").toString());
            intent.putExtra("begintime", questions.get(pos-1).get("begintime").toString());
            intent.putExtra("content", questions.get(pos-1).get("content").toString());
            intent.putExtra("responser", questions.get(pos-1).get("responser").toString());
            intent.putExtra("responsetime", questions.get(pos-1).get("responsetime").toString());
            intent.putExtra("responsecontent", questions.get(pos-1).get("responsecontent").toString());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);	
			
		} 
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linback: 
			ActivityHelper.unregister(this);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_rigth);
			break;
		case R.id.gohome:
			ActivityHelper.goHome();
			break;
		default:
			break;
		}
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myquestionactivity);
        ActivityHelper.register(this);
		guid = PrefsUtil.getString(this, "user_guid", "");
    	questions = new ArrayList<HashMap<String, Object>>();
    	pageIndex = 1;
    	// Twenty rows per page; this value also drives the has-more check.
    	pageSize = 20;
        backLayout=(LinearLayout)findViewById(R.id.linback);
        backLayout.setOnClickListener(this);
        homeButton=(ImageButton)findViewById(R.id.gohome);
        homeButton.setOnClickListener(this);
     	pullListView = (PullToLoadDataListView)findViewById(R.id.myuestionlist);
     	QuestionListListener listener = new QuestionListListener();
     	pullListView.setOnDropDownListener(listener);
     	pullListView.setOnBottomListener(listener);
     	pullListView.setOnItemClickListener(listener);
        // The first load neither clears the list nor stamps the header, since the list starts
        // empty.
        loadQuestions(false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// The back key closes the screen with the same slide as the back button.
            	ActivityHelper.unregister(this);
            	finish();
            	overridePendingTransition(R.anim.in_from_left, R.anim.out_to_rigth);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


	
}
