/*
 * Shows a paged, searchable list of answered letters fetched from a SOAP web service, and opens a
 * letter's detail screen when a row is tapped. Each request asks for page msg_page with 15 rows,
 * filtered by sreachByKey. When Constants.TabDeptID is non-empty, the department-scoped call is
 * used with Constants.TabCurTitle; otherwise the call over all letters is used. Replies are XML
 * strings parsed into maps in mListData, which the list adapter reads. The first load, pull-down
 * refresh and load-more go through the five-flag ShowServerData, keyword searches through the
 * three-flag one, and failures end the list's loading states through LoadFailed.
 */
package com.fenlerix.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.fenlerix.android.adapter.ReplyLetterAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.ClearEditText;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.webservice.WebServiceFactory;
import com.fenlerix.android.zhengwumoblie.EmailMessageActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

public class ReplyLetter extends Fragment{

	// Access key sent with every web service request
	private static final String MOBILE_CODE = "YOUR_SERVICE_KEY";

	private PullToLoadDataListView pullloadlist;
	/**
	 * Holds one map per letter, with keys guid, title, interviewroomname, begintime, status and
	 * ListInfoKey; the adapter is built on this same list, so it is cleared and filled in place
	 * and never reassigned.
	 */
	private ArrayList<HashMap<String, Object>> mListData;
	private ReplyLetterAdapter mListAdapter;
	private ClearEditText edit_filter;
	/**
	 * Page number, starting at 1, sent with every request; load-more raises it before requesting,
	 * and LoadFailed lowers it again when that request fails.
	 */
	private int msg_page;
	/**
	 * Current search keyword, updated on every text change; the empty string means no filter.
	 */
	private String sreachByKey="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.replyletter, container, false);
		
		// Page 1 is set before the first request, which is sent only after the views and listeners
		// are wired.
		this.msg_page=1;
		View view =InitView(rootView);
		
		// Every flag except notifyChange is set here, so the first reply replaces the rows, shows
		// the progress dialog, installs a new adapter and completes the pull-down header.
		if(Constants.TabDeptID!=null&&!Constants.TabDeptID.equals("")){
			GetAllDepartQAListByPage(true,true,false,true,true);
		}else{
			ServerLoadData(true,true,false,true,true);
		}
		
		return view;
    }
	
	private View InitView(View view){
		this.mListData=new ArrayList<HashMap<String,Object>>();
		edit_filter=(ClearEditText) view.findViewById(R.id.letter_filter_edit);
		pullloadlist=(PullToLoadDataListView) view.findViewById(R.id.replyletter_list);
		// One listener object serves load-more through onClick, row taps and pull-down refresh.
		ListViewOperationListener listListener = new ListViewOperationListener();
		pullloadlist.setOnBottomListener(listListener);
		pullloadlist.setOnItemClickListener(listListener);
		pullloadlist.setOnDropDownListener(listListener);
		
		edit_filter.addTextChangedListener(new TextWatcher() {  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
  
            }  
  
            public void onTextChanged(CharSequence data, int start, int before,  
                    int count) {  
            	// Typing only stores the keyword, and the search itself is sent on Enter; clearing
            	// the field to empty reloads page 1 unfiltered, replacing the rows (clearLocal
            	// true) without touching the pull-down header (refresh false).
            	sreachByKey=data.toString();
            	if(sreachByKey.equals("")){
            		//给服务器发送求显示数据
            		if(Constants.TabDeptID!=null&&!Constants.TabDeptID.equals("")){
            			msg_page=1;
        				SreachListByDepartGuid(true,false);
        			}else{
        				msg_page=1;
        				GetServerData(true,false);
        			}
            	}
            		
            }
  
            public void afterTextChanged(Editable s) {  
            }  
        });
		
		
		edit_filter.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				  // Enter (its key-down only) starts a search from page 1 and hides the soft keyboard first.
				  if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					    msg_page=1;
					  	//隐藏键盘
						((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))  
						.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),  
						        InputMethodManager.HIDE_NOT_ALWAYS);  
						if(Constants.TabDeptID!=null&&!Constants.TabDeptID.equals("")){
		        			SreachListByDepartGuid(true,false);
		        		}else{
		        			GetServerData(true,false);
		        		}
					   
				  }
				// Returning false lets the key event go on to the view's default handling, so
				// Enter is not consumed here.
				return false;
			}
		});
		return view;
	}
	
	
	private class ListViewOperationListener implements 
	PullToLoadDataListView.OnDropDownListener,
	View.OnClickListener, AdapterView.OnItemClickListener{

		@Override
		public void onClick(View v) {
			// Load-more asks for the next page and appends it (clearLocal false) without a dialog;
			// on failure LoadFailed gets !clearLocal, which is true, and takes the page back.
			// Example: on page 2 a click requests page 3, and a failed reply sets msg_page back to
			// 2.
			msg_page=msg_page+1;
			if(Constants.TabDeptID!=null&&!Constants.TabDeptID.equals("")){
				GetAllDepartQAListByPage(false,false,true,false,false);
			}else{
				//给服务器发送请求
				ServerLoadData(false,false,true,false,false);
			}
		}

		@Override
		public void onDropDown() {
			// Refresh starts again from page 1 and replaces the rows; setAdapter is false, so the
			// existing adapter is kept, and refresh true ends the header's loading state.
			msg_page=1;
			if(Constants.TabDeptID!=null&&!Constants.TabDeptID.equals("")){
				GetAllDepartQAListByPage(true,false,true,false,true);
			}else{
				ServerLoadData(true,false,true,false,true);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent=new Intent(getActivity().getApplicationContext(),EmailMessageActivity.class);
			// The list's first position is its header row, so positions are shifted by one:
			// tapping position 3 reads mListData entry 2.
			intent.putExtra("letterguid", mListData.get(position-1).get("guid").toString());
			intent.putExtra("status", mListData.get(position-1).get("status").toString());
			intent.putExtra("ListInfoKey", mListData.get(position-1).get("ListInfoKey").toString());
			startActivity(intent);
		
		}
	}
	
	/**
	 * Searches from the current page, which callers set to 1, with a dialog shown. A null result
	 * or an empty or anyType{} string only shows a toast and leaves the rows and list states as
	 * they were; any other reply goes to the three-flag ShowServerData.
	 */
	private void GetServerData(final boolean clearLocal,final boolean refresh){
		ProgressDialogUtils.showProgressDialog(getActivity(), "正在搜索，请稍后...");
		WebServiceFactory.GetAllQAListByPage(String.valueOf(msg_page),"15",sreachByKey,
				MOBILE_CODE, Constants.MOBILEIMEI,Constants.DEVEICEINFO, 
				new WebServiceHelper.WebServiceCallBack() {
					
					@Override
					public void callBack(SoapObject result) {
						if(result==null)
						{
							//设置无数据提示
							if(ProgressDialogUtils.isShow())
								ProgressDialogUtils.dismissProgressDialog();
							Toast.makeText(Constants.CONTEXT, "加载数据失败", Toast.LENGTH_LONG).show();
							ProgressDialogUtils.dismissProgressDialog();
							return;
						}
						
						String Result=result.getProperty("GetAllQAListByPageResult").toString();
						if(Result==null||Result.equals("")||Result.equals("anyType{}"))
						{
							//设置无数据提示
							if(ProgressDialogUtils.isShow())
								ProgressDialogUtils.dismissProgressDialog();
							Toast.makeText(Constants.CONTEXT, "加载数据失败", Toast.LENGTH_LONG).show();
							ProgressDialogUtils.dismissProgressDialog();
							return;
						}
						
						ShowServerData(Result, clearLocal, refresh);
						ProgressDialogUtils.dismissProgressDialog();
					}
				});
		
	}
	
	
	
	/**
	 * Parses the reply into mListData and updates the list; only the two search paths call this
	 * version.
	 */
	private void ShowServerData(String result ,boolean clearLocal,boolean refresh){
		try{
			if(clearLocal)
				mListData.clear();
			HashMap<String, Object> itemData=null;
			InputStream InputStreamXml = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
			parser.setInput(InputStreamXml,"UTF-8");                        //设置输入流 并指明编码方式 
			
			int eventType = parser.getEventType();
			// Each element start tag begins a new map. Each attribute tag's id picks the key its
			// text is stored under (DutyPerson becomes interviewroomname, RespDate becomes
			// begintime, IsSecret becomes status), other ids are skipped, and the map is appended
			// at the element's end tag.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					if("element".equals(parser.getName()))
					{
						itemData=new HashMap<String, Object>();
					}
					if("attribute".equals(parser.getName())){
						if(parser.getAttributeValue(null, "id").equals("GUID")){
							// nextText reads the tag's text and leaves the parser on that tag's
							// end tag, so the following parser.next() moves past it.
							itemData.put("guid", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("Title")){
							itemData.put("title", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("DutyPerson")){
							itemData.put("interviewroomname", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("RespDate")){
							itemData.put("begintime", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("IsSecret")){
							itemData.put("status", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("ListInfoKey")){
							itemData.put("ListInfoKey", parser.nextText());
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					if("element".equals(parser.getName()))
						mListData.add(itemData);
					break;
				}
			
				eventType = parser.next();   
			}
			
			// More pages are assumed while the list holds at least msg_page × 15 rows. Example: a
			// page-1 search that returns 12 rows gives 12 < 15, so load-more is turned off; 15
			// rows keep it on.
			if(mListData.size()<msg_page*15){
            	//没更多数据了
            	pullloadlist.setHasMore(false);
            	pullloadlist.onBottomComplete();
            }else{
            	pullloadlist.setHasMore(true);
            	pullloadlist.onBottomComplete();
            }
			
			// The adapter is created on the first successful parse; later calls only notify it of
			// the changed rows.
			if(mListAdapter==null){
				mListAdapter=new ReplyLetterAdapter(getActivity().getApplicationContext(), mListData);
				pullloadlist.setAdapter(mListAdapter);
			}else{
				mListAdapter.notifyDataSetChanged();
			}
			

			if(refresh){
				pullloadlist.onDropDownComplete("加载完成！");
				Time time=new Time();
				time.setToNow();
				// Time.month counts from 0, hence the +1: month index 2 is shown as 3.
				pullloadlist.setHeaderSecondText("最后更新于 "+(time.month+1)+"-"+time.monthDay+" "+time.hour+":"+time.minute);
			}
			
			
			
		}catch(Exception e){
			// Rows parsed before the failure stay in mListData, and the page is not taken back.
			e.printStackTrace();
			Toast.makeText(Constants.CONTEXT, "加载数据失败", Toast.LENGTH_LONG).show();
			LoadFailed(false,refresh);
		}
		
		// The search dialog is dismissed whether parsing succeeded or failed.
		if(ProgressDialogUtils.isShow())
			ProgressDialogUtils.dismissProgressDialog();
		
	}
	
	
	/**
	 * Loads page msg_page of all letters. The flags choose whether rows are replaced, whether a
	 * dialog is shown, and whether the adapter is notified or rebuilt and the pull-down header
	 * completed. Failures pass !clearLocal to LoadFailed, so only an appending load-more takes
	 * back its page.
	 */
	public void ServerLoadData(final boolean clearLocal,final boolean showLoading,final boolean notifyChange,final boolean setAdapter,final boolean refresh){
		if(showLoading)
			ProgressDialogUtils.showProgressDialog(getActivity(), "正在获取数据...");
		
		
		
		WebServiceFactory.GetAllQAListByPage(String.valueOf(msg_page),"15",sreachByKey,MOBILE_CODE, Constants.MOBILEIMEI,Constants.DEVEICEINFO, 
				new WebServiceHelper.WebServiceCallBack() {
					
					@Override
					public void callBack(SoapObject result) {
						if(result!=null){
							String Result=result.getProperty("GetAllQAListByPageResult").toString();
							// Here an empty reply is matched case-insensitively against
							// "anyType{}" (an empty result).
							if(Result==null||Result.equalsIgnoreCase("anyType{}")){
								//设置无数据提示
								Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_LONG).show();
								LoadFailed(!clearLocal,refresh);
							}else{
								ShowServerData(Result, clearLocal,setAdapter,notifyChange,refresh);
							}
						}else{
							//设置无数据提示
							Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_LONG).show();
							LoadFailed(!clearLocal,refresh);
						}
						
						//显示菊花图标取消
						if(showLoading)
							ProgressDialogUtils.dismissProgressDialog();
					}
				});
	}
	
	
	
	/**
	 * Uses the same XML parsing as the three-flag version and differs only in how the paging state
	 * and the adapter are handled.
	 */
	private void ShowServerData(String result ,boolean clearLocal,boolean setAdapter,boolean notifyChange,boolean refresh){
		try{
			if(clearLocal)
				mListData.clear();
			HashMap<String, Object> itemData=null;
			InputStream InputStreamXml = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
			parser.setInput(InputStreamXml,"UTF-8");                        //设置输入流 并指明编码方式 
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					if("element".equals(parser.getName()))
					{
						itemData=new HashMap<String, Object>();
					}
					if("attribute".equals(parser.getName())){
						if(parser.getAttributeValue(null, "id").equals("GUID")){
							itemData.put("guid", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("Title")){
							itemData.put("title", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("DutyPerson")){
							itemData.put("interviewroomname", (parser.nextText()));
						}else if(parser.getAttributeValue(null, "id").equals("RespDate")){
							itemData.put("begintime", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("IsSecret")){
							itemData.put("status", parser.nextText());
						}else if(parser.getAttributeValue(null, "id").equals("ListInfoKey")){
							itemData.put("ListInfoKey", parser.nextText());
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					if("element".equals(parser.getName()))
						mListData.add(itemData);
					break;
				}
			
				eventType = parser.next();   
			}
			
			// itemData stays null only when the reply holds no element at all, so load-more is
			// turned off only by an empty page, such as a request for page 4 when only 3 exist.
			if(itemData==null){
            	//没更多数据了
            	pullloadlist.setHasMore(false);
            	pullloadlist.onBottomComplete();
            }else{
            	pullloadlist.setHasMore(true);
            	pullloadlist.onBottomComplete();
            }
			
			// A new adapter is installed and the list is scrolled to the top; so too when none was
			// installed yet (the first load failed).
			if(setAdapter||mListAdapter==null){
				mListAdapter=new ReplyLetterAdapter(getActivity().getApplicationContext(), mListData);
				pullloadlist.setAdapter(mListAdapter);
				pullloadlist.setSelection(0);
			}else{
				// The adapter set on the list wraps the data adapter, so the ReplyLetterAdapter is
				// taken back out of the wrapper before it is notified.
				WrapperListAdapter headerAdapter = 
						(WrapperListAdapter) pullloadlist.getAdapter();
				mListAdapter = (ReplyLetterAdapter) headerAdapter.getWrappedAdapter();
				
			}
			
			if(notifyChange)
				mListAdapter.notifyDataSetChanged();

			if(refresh){
				pullloadlist.onDropDownComplete("加载完成！");
				Time time=new Time();
				time.setToNow();
				pullloadlist.setHeaderSecondText("最后更新于 "+(time.month+1)+"-"+time.monthDay+" "+time.hour+":"+time.minute);
			}else{
				// For a load-more, the bottom loading state is ended here once more.
				pullloadlist.onBottomComplete();
			}
			
			
			
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_LONG).show();
			LoadFailed(false,refresh);
		}
		
	
		
	}
	
	/**
	 * Ends the list's loading states after a failed request or an unreadable reply, and shows the
	 * rows held now. pageBack takes back the page that a failed "load more" asked for, so that the
	 * next try asks for it again.
	 */
	private void LoadFailed(boolean pageBack,boolean refresh){
		if(pageBack)
			msg_page=msg_page-1;
		// The adapter is still null when the first load fails, so there is nothing to redraw yet.
		if(mListAdapter!=null)
			mListAdapter.notifyDataSetChanged();
		pullloadlist.onBottomComplete();
		if(refresh)
			pullloadlist.onDropDownComplete("获取数据失败！");
	}
	
	
	/**
	 * Department-scoped counterpart of ServerLoadData. It sends Constants.TabCurTitle along with
	 * the page and keyword, reads GetAllDepartQAListByPageResult, and handles failures the same
	 * way.
	 */
	private void GetAllDepartQAListByPage(final boolean clearLocal, final boolean showLoading, final boolean notifyChange,
			final boolean setAdapter, final boolean refresh) {
		if(showLoading)
			ProgressDialogUtils.showProgressDialog(getActivity(), "正在获取数据...");
		WebServiceFactory.GetAllDepartQAListByPage(String.valueOf(msg_page),"15", Constants.TabCurTitle,sreachByKey, 
				MOBILE_CODE, Constants.MOBILEIMEI,Constants.DEVEICEINFO,
				new WebServiceHelper.WebServiceCallBack() {
					
					@Override
					public void callBack(SoapObject result) {
						if(result!=null){
							String Result=result.getProperty("GetAllDepartQAListByPageResult").toString();
							if(Result==null||Result.equalsIgnoreCase("anyType{}")){
								//设置无数据提示
								Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_LONG).show();
								LoadFailed(!clearLocal,refresh);
							}else{
								ShowServerData(Result, clearLocal,setAdapter,notifyChange,refresh);
							}
						}else{
							//设置无数据提示
							Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_LONG).show();
							LoadFailed(!clearLocal,refresh);
						}
						
						//显示菊花图标取消
						if(showLoading)
							ProgressDialogUtils.dismissProgressDialog();
					}
				});
	}
	
	
	/**
	 * Department-scoped counterpart of GetServerData; it reads the same result property as
	 * GetAllDepartQAListByPage.
	 */
	private void SreachListByDepartGuid(final boolean clearLocal,final boolean refresh){
		ProgressDialogUtils.showProgressDialog(getActivity(), "正在搜索，请稍后...");
		WebServiceFactory.GetAllDepartQAListByPage(String.valueOf(msg_page),"15",Constants.TabCurTitle,
				sreachByKey,
				MOBILE_CODE, Constants.MOBILEIMEI,Constants.DEVEICEINFO, 
				new WebServiceHelper.WebServiceCallBack() {
					
					@Override
					public void callBack(SoapObject result) {
						if(result==null)
						{
							//设置无数据提示
							if(ProgressDialogUtils.isShow())
								ProgressDialogUtils.dismissProgressDialog();
							Toast.makeText(Constants.CONTEXT, "加载数据失败", Toast.LENGTH_LONG).show();
							ProgressDialogUtils.dismissProgressDialog();
							return;
						}
						
						String Result=result.getProperty("GetAllDepartQAListByPageResult").toString();
						if(Result==null||Result.equals("")||Result.equals("anyType{}"))
						{
							//设置无数据提示
							if(ProgressDialogUtils.isShow())
								ProgressDialogUtils.dismissProgressDialog();
							Toast.makeText(Constants.CONTEXT, "加载数据失败", Toast.LENGTH_LONG).show();
							ProgressDialogUtils.dismissProgressDialog();
							return;
						}
						
						ShowServerData(Result, clearLocal, refresh);
						ProgressDialogUtils.dismissProgressDialog();
					}
				});
		

	}
	
	
}
