/*
 * Shows either an alphabetical list of interview rooms or, when Constants.TabDeptID is non-empty,
 * a paged list of that department's finished interviews, plus keyword search over interviews.
 * onCreate picks the mode. The room list is parsed into SortModel objects, sorted with
 * PinyinComparator and shown in sortListView, with the SideBar jumping to letters. Interview
 * results from three web-service calls all pass through ShowServerData, which parses them into
 * maps in mListData for pullListView. page_num, mListData and mListAdapter are shared: a refresh
 * resets them, while load-more increments page_num before calling and the callbacks roll it back
 * on failure.
 */
package com.fenlerix.android.zhengwumoblie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.adapter.DepartmentAdapter;
import com.fenlerix.android.adapter.SortAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.ClearEditText;
import com.fenlerix.android.bean.PinyinComparator;
import com.fenlerix.android.bean.SideBar;
import com.fenlerix.android.bean.SortModel;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.webservice.WebServiceFactory;
import com.fenlerix.android.zhengwumoblie_qd.HG_DepartmentActivity;
import com.fenlerix.android.zhengwumoblie_qd.QuestionAndAnswerActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import fenlerix.mobile.governmentwebsite.R;

public class HG_Activity extends Activity {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// With a department id, the first page is loaded with a progress dialog but not as a
		// refresh; the list is empty anyway, and the page > 1 guard in GetFindDeparData keeps a
		// failure from dropping page_num to 0.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hg_activity);


		mListData = new ArrayList<HashMap<String, Object>>();
		// page_num holds the 1-based page number sent to the services; the page length is always
		// the fixed "20".
		page_num=1;
		listData=new ArrayList<SortModel>();
		// Init must run before either load, because the service callbacks touch pullListView,
		// framelay and sortListView.
		Init();

		if (Constants.TabDeptID != null && !Constants.TabDeptID.equals("")) {
			GetFindDeparData(true,false);

		} else {
			ServerLoadDataForDepartment();
		}

	}
   /**
    * Finds the views and attaches listeners; a single ListViewOperationListener handles load-more,
    * item clicks and pull-to-refresh for pullListView.
    */
   private void Init(){

	   pinyinComparator = new PinyinComparator();

	   sideBar = (SideBar) findViewById(R.id.sidrbar);
	   dialog = (TextView) findViewById(R.id.dialog);
	   sideBar.setTextView(dialog);

	   pullListView = (PullToLoadDataListView) findViewById(R.id.pullsreachListView);

	   ListViewOperationListener listListener = new ListViewOperationListener();

	   // The bottom listener is the onClick in ListViewOperationListener, which requests the next
	   // page.
	   pullListView.setOnBottomListener(listListener);

	   pullListView.setOnItemClickListener(listListener);
	   pullListView.setOnDropDownListener(listListener);

		framelay=(FrameLayout)this.findViewById(R.id.framelay);

	   //设置右侧触摸监听
	   sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

		   @Override
		   public void onTouchingLetterChanged(String s) {
			   //该字母首次出现的位置
			   if(listData.size()>0) {
				   int position = adapter.getPositionForSection(s.charAt(0));
				   // -1 means no room carries that letter, so the list stays where it is.
				   if (position != -1) {
					   sortListView.setSelection(position);
				   }
			   }
		   }
	   });


	   sortListView  = (ListView) findViewById(R.id.country_lvcountry);
	   sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		   @Override
		   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   //这里要利用adapter.getItem(position)来获取当前position所对应的对象
			   if(mClearEditText.getText().toString().equals("")){
				   Intent intent=new Intent(HG_Activity.this, HG_DepartmentActivity.class);
				   // The item guid is the roomid parsed in ServerLoadDataForDepartment.
				   intent.putExtra("guid",((SortModel)adapter.getItem(position)).GetItemGuid());
				   startActivity(intent);
			   }

		   }
	   });

	   mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

	   mClearEditText.addTextChangedListener(new TextWatcher() {

		   @Override
		   public void onTextChanged(CharSequence s, int start, int before, int count) {


			   // This fires on every edit, but only an emptied box acts: department mode reloads
			   // page 1 as a refresh, and the other mode swaps back from search results to the
			   // room list.
			   if(mClearEditText.getText().toString().equals("")){
				   if (Constants.TabDeptID != null && !Constants.TabDeptID.equals("")) {
					   page_num=1;
					   GetFindDeparData(true,true);

				   } else {
					   framelay.setVisibility(View.VISIBLE);
					   pullListView.setVisibility(View.GONE);
				   }

			   }
		   }

		   @Override
		   public void beforeTextChanged(CharSequence s, int start, int count,
										 int after) {
		   }

		   @Override
		   public void afterTextChanged(Editable s) {


		   }
	   });


	   mClearEditText.setOnKeyListener(new View.OnKeyListener() {
		   @Override
		   public boolean onKey(View v, int keyCode, KeyEvent event) {
			   // The search starts on Enter; returning false still lets the key event continue to
			   // other handlers.
			   if (keyCode == KeyEvent.KEYCODE_ENTER) {

				   if(mClearEditText.getText().toString().equals("")){
					   framelay.setVisibility(View.VISIBLE);
					   sortListView.setVisibility(View.VISIBLE);
					   sortListView.setAdapter(adapter);
					   pullListView.setVisibility(View.GONE);
				   }
				   else{
					   // Resetting the page, clearing the data and dropping the adapter makes
					   // ShowServerData build a fresh DepartmentAdapter for the new results.
					   page_num=1;
					   mListData.clear();
					   mListAdapter = null;
					   pullListView.setVisibility(View.VISIBLE);
					   //搜索访谈
					   //隐藏键盘
					   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					   imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					   // Department mode limits the search to that department's finished
					   // interviews.
					   if (Constants.TabDeptID != null && !Constants.TabDeptID.equals("")) {
						   GetOverInterviewsBySearchKey(true);
					   } else {
						   GetInterviewsBySearchKey(true);
					   }
				   }



			   }
			   return false;
		   }
	   });

   }

	/**
	 * Searches all interviews for the box text, requesting page page_num in pages of 20. isrefrash
	 * true replaces the list and false appends to it. A result of "anyType{}" counts as a failure,
	 * and the fixed zero-count document counts as no data.
	 */
	private void GetInterviewsBySearchKey(final boolean isrefrash) {
			ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");

			WebServiceFactory.GetInterviewsBySearchKey(
					"YOUR_SERVICE_KEY",
					mClearEditText.getText().toString(),
					String.valueOf(page_num),
					"20",
					Constants.MOBILEIMEI,
					Constants.DEVEICEINFO,
					new WebServiceHelper.WebServiceCallBack() {
						@Override
						public void callBack(SoapObject result) {
							if (result != null) {
								String Result = result
										.getProperty(
												"GetInterviewsBySearchKeyResult")
										.toString();
								// "anyType{}" is what the ksoap2 result prints when it is empty,
								// so it is handled like a failed call.
								if (!Result.equals("anyType{}")) {
									if (Result
											.equals("<?xml version=\"1.0\" encoding=\"utf-8\" ?><elements des=\"访谈信息\">0</elements>")) {
										Toast.makeText(HG_Activity.this, "没有数据",
												Toast.LENGTH_LONG).show();
										// On no data, load-more is switched off and the list is
										// left as it was.
										pullListView.setHasMore(false);
									} else {

										pullListView.setVisibility(View.VISIBLE);
										framelay.setVisibility(View.GONE);
										ShowServerData(Result,isrefrash);
									}
								} else {
									if (ProgressDialogUtils.isShow()) {
										ProgressDialogUtils
												.dismissProgressDialog();
									}
									Toast.makeText(HG_Activity.this, "获取数据失败",
											Toast.LENGTH_LONG).show();
									if (!isrefrash) {
										page_num = page_num - 1;
									}
								}
							} else if (!isrefrash) {
								page_num = page_num - 1;
							}
							if (ProgressDialogUtils.isShow()) {
								ProgressDialogUtils.dismissProgressDialog();
							}
							// Loading also ends when no new page is shown (no data or a failure); a failed load-more
							// has given its page number back.
							pullListView.onBottomComplete();
							pullListView.onDropDownComplete(null);

						}

						

					});
		}


	
	/**
	 * Routes the three list gestures to the load matching the current mode: department id set or
	 * not, and search box empty or not.
	 */
	private class ListViewOperationListener implements PullToLoadDataListView.OnDropDownListener,
                                                            View.OnClickListener,
                                                            AdapterView.OnItemClickListener{

		//加载更多
		@Override
		public void onClick(View v) {

			// The page number is advanced before the request; each callback subtracts it again if
			// the load fails.
			page_num = page_num + 1;
			if (Constants.TabDeptID != null
					&& !Constants.TabDeptID.equals("")) {
				// In department mode an empty box pages through the department list, and a filled
				// box pages through search results; outside that mode paging always goes through
				// the keyword search.
				if (mClearEditText.getText().toString().equals("")) {
					GetFindDeparData(false,false);
				} else {
					GetOverInterviewsBySearchKey(false);
				}

			} else {
				GetInterviewsBySearchKey(false);
			}

		}
		//点击跳转
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(HG_Activity.this, QuestionAndAnswerActivity.class);
			// The clicked position indexes mListData directly; each map must have guid, guestname,
			// title and ListInfoKey, or toString throws.
			HashMap<String,Object> clickItem = mListData.get(position);
			intent.putExtra("guid",clickItem.get("guid").toString());
			intent.putExtra("guestname", clickItem.get("guestname").toString());
			intent.putExtra("title", clickItem.get("title").toString());
			intent.putExtra("ListInfoKey", clickItem.get("ListInfoKey").toString());
			intent.putExtra("questionid", "2");
			startActivity(intent);
		}
		//下拉刷新
		@Override
		public void onDropDown() {
			// A pull-down always restarts at page 1 and replaces the list.
			page_num=1;
			if (Constants.TabDeptID != null
					&& !Constants.TabDeptID.equals("")) {
				if (mClearEditText.getText().toString().equals("")) {
					GetFindDeparData(true,true);
				} else {
					GetOverInterviewsBySearchKey(true);
				}
			}else {

				GetInterviewsBySearchKey(true);
			}
		}

	}
	/**
	 * Parses elements/element/attribute XML into one map per element. Each attribute's id chooses
	 * the key and its text is the value. If refrash is set it first clears the old data. It then
	 * updates the paging state and the adapter. Any exception is only printed, so a bad document
	 * can leave the list partly updated.
	 */
	private void ShowServerData(String result,boolean refrash) {
		try {
			if (refrash) {
				mListData.clear();
				mListAdapter = null;
			}
			
			HashMap<String, Object> item = null;
			
			InputStream InputStreamXml = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(InputStreamXml, "UTF-8");
			int event = pullParser.getEventType();
			while (event != pullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					if ("elements".equals(pullParser.getName())) {
						pullParser.nextText();
					}
					break;
				case XmlPullParser.START_TAG:
					if ("element".equals(pullParser.getName())) {
						// A new map starts at each element tag and is appended at its end tag, so
						// attributes fill the map of the element that encloses them.
						item = new HashMap<String, Object>();
					}
					if ("attribute".equals(pullParser.getName())) {

						// Attribute ids not named here are skipped; nextText reads the value and
						// leaves the parser on the attribute's end tag.
						if (pullParser.getAttributeValue(null, "id").equals(
								"guid")) {
							item.put("guid", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("title")) {
							item.put("title", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("guestname")) {
							item.put("guestname", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("interviewroomname")) {
							item.put("interviewroomname", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("begintime")) {
							item.put("begintime", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("endtime")) {
							item.put("endtime", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("ListInfoKey")) {
							item.put("ListInfoKey", pullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("element".equals(pullParser.getName())) {
						mListData.add(item);
					}
					break;
				default:
					break;
				}
				event = pullParser.next();
			}

			// mListData accumulates every loaded page, so the total is compared with page_num *
			// 20. For example, page 2 with 35 items gives 35 < 40, so there is no more; exactly 40
			// still offers another load.
			if (mListData.size() < page_num * 20) {
				pullListView.setHasMore(false);
				pullListView.onBottomComplete();

			} else {
				pullListView.setHasMore(true);
				pullListView.onBottomComplete();
			}
			// The adapter is built on the first load, or after a reset set it to null; later pages
			// only refresh the existing adapter with the grown list.
			if (mListAdapter == null) {
				mListAdapter = new DepartmentAdapter(HG_Activity.this, mListData);
				pullListView.setAdapter(mListAdapter);
			} else {
				mListAdapter.UpData(mListData);
				mListAdapter.notifyDataSetChanged();
			}

			if (refrash) {
				// Time.month is zero-based, so 1 is added: a refresh at 9:05 on 3 March shows "3-3
				// 9:5", because the minutes are not zero-padded.
				pullListView.onDropDownComplete("加载完成！");
				Time time = new Time();
				time.setToNow();
				pullListView.setHeaderSecondText("最后更新于 " + (time.month + 1)
						+ "-" + time.monthDay + " " + time.hour + ":"
						+ time.minute);
			}

			pullListView.setDropDownStyle(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   /**
    * Fetches the interview rooms without a progress dialog and fills listData with one SortModel
    * per element. The element's id attribute is the letter used for sorting, and roomid, roomname
    * and roomInfoKey fill its fields. listData is appended to and never cleared, so this is only
    * called once, from onCreate. A null result leaves the room list empty.
    */
   private void ServerLoadDataForDepartment(){
	   WebServiceFactory.GetInterviewRoomList(
				"YOUR_SERVICE_KEY",
				Constants.MOBILEIMEI,
				Constants.DEVEICEINFO, new WebServiceHelper.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							String Result = result
									.getProperty("GetInterviewRoomListResult")
									.toString();
							try {
								InputStream InputStreamXml = new ByteArrayInputStream(
										Result.getBytes("UTF-8"));
								XmlPullParser pullParser = Xml.newPullParser();
								pullParser.setInput(InputStreamXml, "UTF-8");
								int event = pullParser.getEventType();
								String sortLetters="";
								SortModel	sortModel = null;
								while (event != pullParser.END_DOCUMENT) {
									switch (event) {
									case XmlPullParser.START_DOCUMENT:
										if ("elements".equals(pullParser
												.getName())) {
											pullParser.nextText();
										}
										break;
									case XmlPullParser.START_TAG:
										if ("element".equals(pullParser
												.getName())) {
											// This id becomes the section letter that the side bar
											// looks up through getPositionForSection.
											sortLetters = pullParser.getAttributeValue(null, "id");
											sortModel = new SortModel();
										}
										if ("attribute"
												.equals(pullParser.getName())) {
											if (pullParser.getAttributeValue(
													null, "id").equals("roomid")) {
												sortModel.SetItemGuid(pullParser.nextText());
											} else if (pullParser
													.getAttributeValue(null,
															"id").equals(
															"roomname")) {
												sortModel.SetName(pullParser.nextText());
											}
											else  if (pullParser
													.getAttributeValue(null,
															"id").equals(
															"roomInfoKey")) {
												sortModel.setRoomInfoKey(pullParser.nextText());
											}

											// The letter is set again on every attribute, and each
											// time it gets the same value from the enclosing
											// element.
											sortModel.SetSortLetters(sortLetters);
										}
										break;
									case XmlPullParser.END_TAG:
										if ("element"
												.equals(pullParser.getName())) {
											listData.add(sortModel);
										}
										break;
									default:
										break;
									}
									event = pullParser.next();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// 根据a-z进行排序源数据
							Collections.sort(listData, pinyinComparator);
							adapter = new SortAdapter(HG_Activity.this, listData);
							sortListView.setAdapter(adapter);
						}

					}
				});
   }

   /**
    * Loads page page_num of the department's finished interviews. isshow controls the progress
    * dialog and isRefrash chooses between replacing and appending. Failures are reported with a
    * message and roll back a load-more page.
    */
   private void GetFindDeparData(final boolean isshow,final boolean isRefrash) {

		if (isshow) {
			ProgressDialogUtils.showProgressDialog(HG_Activity.this,
					"正在加载数据...");
		}

		WebServiceFactory.GetOverInterviews("YOUR_SERVICE_KEY",
				Constants.TabDeptID, String.valueOf(page_num), "20",
				Constants.MOBILEIMEI, Constants.DEVEICEINFO,
				new WebServiceHelper.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							String Result = result.getProperty("GetOverInterviewsResult").toString();
							// The empty-result check here ignores case, unlike the other two
							// callbacks.
							// The no-data document is left to the next branch, which says so.
							if(Result!=null && !Result.equalsIgnoreCase("anytype{}")
									&& !Result.equals("<?xml version=\"1.0\" encoding=\"utf-8\" ?><elements des=\"访谈信息\">0</elements>"))
							{
								pullListView.setVisibility(View.VISIBLE);
								framelay.setVisibility(View.GONE);
								ShowServerData(Result,isRefrash);
							}
							else if (Result.equals("<?xml version=\"1.0\" encoding=\"utf-8\" ?><elements des=\"访谈信息\">0</elements>")) {
								Toast.makeText(HG_Activity.this, "暂无数据",
										Toast.LENGTH_LONG).show();
								pullListView.setHasMore(false);
							}
							else{
								Toast.makeText(HG_Activity.this, "获取数据失败！",
										Toast.LENGTH_LONG).show();
								// page_num is only lowered from above 1, so a failed first load
								// keeps it at 1.
								if (!isRefrash && page_num > 1) {
									page_num = page_num - 1;
								}
							}
						}
						else{
							Toast.makeText(HG_Activity.this, "获取数据失败！",
									Toast.LENGTH_LONG).show();
							if (!isRefrash && page_num > 1) {
								page_num = page_num - 1;
							}
						}

						if (isshow) {
							ProgressDialogUtils.dismissProgressDialog();
						}
						// Loading also ends when no new page is shown (no data or a failure); a failed load-more
						// has given its page number back.
						pullListView.onBottomComplete();
						pullListView.onDropDownComplete(null);

					}
				});
	}


	/**
	 * Works like GetInterviewsBySearchKey but is limited to Constants.TabDeptID, with the same
	 * failure and no-data handling.
	 */
	private void GetOverInterviewsBySearchKey(final boolean isrefrash) {
		ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");
		WebServiceFactory.GetOverInterviewsBySearchKey("YOUR_SERVICE_KEY",
				Constants.TabDeptID,

				mClearEditText.getText().toString(),
				String.valueOf(page_num),
				"20",
				Constants.MOBILEIMEI,
				Constants.DEVEICEINFO,

				new WebServiceHelper.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							String Result = result
									.getProperty(
											"GetOverInterviewsBySearchKeyResult")
									.toString();
							if (!Result.equals("anyType{}")) {
								if (Result
										.equals("<?xml version=\"1.0\" encoding=\"utf-8\" ?><elements des=\"访谈信息\">0</elements>")) {
									Toast.makeText(HG_Activity.this, "没有数据",
											Toast.LENGTH_LONG).show();
									pullListView.setHasMore(false);
								} else {

									pullListView.setVisibility(View.VISIBLE);
									framelay.setVisibility(View.GONE);
									ShowServerData(Result, isrefrash);

								}
							} else {
								if (ProgressDialogUtils.isShow()) {
									ProgressDialogUtils.dismissProgressDialog();
								}
								Toast.makeText(HG_Activity.this, "获取数据失败",
										Toast.LENGTH_LONG).show();
								// Unlike the department load, this rollback has no page > 1 guard.
								if (!isrefrash) {
									page_num = page_num - 1;
								}
							}
						} else if (!isrefrash) {
							page_num = page_num - 1;
						}
						if (ProgressDialogUtils.isShow()) {
							ProgressDialogUtils.dismissProgressDialog();
						}
						// Loading also ends when no new page is shown (no data or a failure); a failed load-more
						// has given its page number back.
						pullListView.onBottomComplete();
						pullListView.onDropDownComplete(null);

					}

				});
	}

	 private SideBar sideBar;
	 private TextView dialog;
   /**
    * Built from listData once the room list has loaded; until then it is null.
    */
   private SortAdapter adapter;
   private ClearEditText mClearEditText;

   private PinyinComparator pinyinComparator;
	/**
	 * The rooms, sorted by PinyinComparator once parsing finishes.
	 */
	private List<SortModel> listData;
   private ListView sortListView;
	/**
	 * Null means the next ShowServerData call creates a new adapter and binds it to pullListView.
	 */
	private DepartmentAdapter mListAdapter = null;
	/**
	 * Holds the interviews of every page loaded since the last reset, in display order; item
	 * clicks index into it.
	 */
	private ArrayList<HashMap<String, Object>> mListData = null;
	/**
	 * Starts at 1; the paging check in ShowServerData relies on it matching the number of pages
	 * held in mListData.
	 */
	private int page_num;
	private PullToLoadDataListView pullListView;
	/**
	 * Shown along with the room list and hidden whenever interview results take over the screen.
	 */
	private FrameLayout framelay;


}
