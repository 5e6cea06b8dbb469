/*
 * Shows the signed-in user's letters as a paged list fetched from a SOAP web service, 15 rows per
 * page. onResume chooses between a login prompt and a first load; pulling down reloads page one,
 * and the bottom listener asks for the next page. Every load goes through ServerLoadData, whose
 * callback either reports failure through LoadFailed or hands the returned XML string to
 * ShowServerData, which fills mListData and updates the list's paging state. page_num and
 * mListData are shared by all these paths and have to stay in step, since page_num counts the
 * pages held in the list.
 */
package com.fenlerix.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.fenlerix.android.adapter.DepartmentAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.ui.PullToLoadDataListView;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.SpUtils;
import com.fenlerix.android.webservice.WebServiceFactory;
import com.fenlerix.android.zhengwumoblie.EmailMessageActivity;
import com.fenlerix.android.zhengwumoblie_qd.UserLogin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**   
 * @类功能说明：信件查询
 */
public class MyLetter extends Fragment implements View.OnClickListener {
	private LinearLayout lin_login;
	private LinearLayout linlogin;
	/**
	 * 1-based; 15 times this value is the row count expected once every requested page has come
	 * back full.
	 */
	private int page_num = 1;
	/**
	 * Set from the saved user_guid in onResume before the first request is made.
	 */
	private String myguid;
	private DepartmentAdapter mListAdapter;
	private ArrayList<HashMap<String, Object>> mListData;
	private PullToLoadDataListView myquestionlistview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.myletter, container, false);
		mListData = new ArrayList<HashMap<String, Object>>();
		rootView = InitView(rootView);
		page_num = 1;
		return rootView;
	}

	private View InitView(View view) {
		lin_login = (LinearLayout) view.findViewById(R.id.lin_login);
		myquestionlistview = (PullToLoadDataListView) view
				.findViewById(R.id.myemail);
		linlogin = (LinearLayout) view.findViewById(R.id.linlogin);
		linlogin.setOnClickListener(this);
		return view;
	}

	/**
	 * fClearLocal replaces rows instead of appending, showLoad shows and later hides a progress
	 * dialog, notify refreshes the adapter, setAda creates a new adapter, and fRefresh ends the
	 * pull-down state and stamps the update time.
	 */
	private void ServerLoadData(final boolean fClearLocal,final boolean showLoad,
			final boolean notify, final boolean setAda, final boolean fRefresh) {
		lin_login.setVisibility(View.GONE);
		if (showLoad) {
			ProgressDialogUtils.showProgressDialog(getActivity(), "正在获取数据...");

		}
		String usercode = SpUtils.getString(getActivity(), "encryptcode", "");
		WebServiceFactory.GetQAListByUserId(
				myguid, page_num, 15, "YOUR_SECRET_KEY", Constants.MOBILEIMEI,
				Constants.DEVEICEINFO,usercode, new WebServiceHelper.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							String Result = result.getProperty(
									"GetQAListByUserIdResult").toString();
							// A response with no content comes back as this text and is treated as
							// a failure, just like a null result.
							if (!Result.equals("anyType{}")) {
								ShowServerData(Result, fClearLocal, setAda,
										notify, fRefresh);
							} else {
								if (ProgressDialogUtils.isShow())
									ProgressDialogUtils.dismissProgressDialog();
								Toast.makeText(Constants.CONTEXT, "获取数据失败！",
										Toast.LENGTH_SHORT).show();
								LoadFailed(fClearLocal);
								myquestionlistview.onDropDownComplete("获取数据失败！");
							}
						} else {
							Toast.makeText(Constants.CONTEXT,
									"获取数据失败！", Toast.LENGTH_SHORT).show();
							LoadFailed(fClearLocal);
							myquestionlistview.onDropDownComplete("获取数据失败！");
						}
						if (showLoad)
							ProgressDialogUtils.dismissProgressDialog();
					}
				});
	}

	/**
	 * A failed request ends the "load more" state; a failed "load more" takes its page back, so
	 * that the next try asks for it again.
	 */
	private void LoadFailed(boolean fClearLocal) {
		if (!fClearLocal)
			page_num -= 1;
		myquestionlistview.onBottomComplete();
	}

	private void ShowServerData(String result, boolean fClearLocal,
			boolean setAda, boolean notify, boolean fRefresh) {
		try {
			// Rows are cleared only after a successful reply, so a failed refresh leaves the old
			// rows on screen.
			if (mListData.size() > 0) {
				if (fClearLocal) {
					mListData.clear();
				}
			}
			myquestionlistview.setVisibility(View.VISIBLE);
			// Listeners are installed again on every successful load, each time with a fresh
			// listener object.
			ListViewOperationListener listListener = new ListViewOperationListener();
			myquestionlistview.setOnDropDownListener(listListener);
			myquestionlistview.setOnBottomListener(listListener);
			myquestionlistview.setOnItemClickListener(listListener);
			HashMap<String, Object> mm = null;
			InputStream InputStreamXml;
			InputStreamXml = new ByteArrayInputStream(result
					.getBytes("UTF-8"));
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(InputStreamXml, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Each element tag starts a new row map, the attribute tags inside it fill it,
					// and the element's end tag adds it to the list; attribute ids not matched
					// below are skipped.
					if ("element".equals(pullParser.getName())) {
						mm = new HashMap<String, Object>();
					}
					if ("attribute".equals(pullParser.getName())) {
						if (pullParser.getAttributeValue(null, "id").equals(
								"GUID")) {
							mm.put("guid", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("Title")) {
							mm.put("title", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("DutyPerson")) {
							mm.put("interviewroomname", pullParser.nextText());
						} else if (pullParser.getAttributeValue(null, "id")
								.equals("ReceiveDate")) {
							mm.put("begintime", pullParser.nextText());
						}  else if (pullParser.getAttributeValue(null, "id")
								.equals("content")) {
							mm.put("content", pullParser.nextText());
						}  else if (pullParser.getAttributeValue(null, "id")
								.equals("responsecontent")) {
							mm.put("responsecontent", pullParser.nextText());
						}  else if (pullParser.getAttributeValue(null, "id")
								.equals("responser")) {
							mm.put("responser", pullParser.nextText());
						}  else if (pullParser.getAttributeValue(null, "id")
								.equals("responsetime")) {
							mm.put("responsetime", pullParser.nextText());
						}  else if (pullParser.getAttributeValue(null, "id")
								.equals("nickname")) {
							mm.put("nickname", pullParser.nextText());
						}else if (pullParser.getAttributeValue(null, "id")
								.equals("ListInfoKey")) {
							mm.put("ListInfoKey", pullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("element".equals(pullParser.getName())) {
						mListData.add(mm);
					}
					break;
				}
				event = pullParser.next();
			}

			// Example: on page 2 a full list holds 30 rows, so 23 rows means the server had fewer
			// and no more pages are offered, while 30 keeps the bottom loader active.
			if (mListData.size() < page_num * 15) {
				// 已经显示所有的数据
				myquestionlistview.setHasMore(false);
				myquestionlistview.onBottomComplete();
			} else {
				// 还有更多的数据可以加载
				myquestionlistview.setHasMore(true);
				myquestionlistview.onBottomComplete();
			}
			if (setAda) {
				mListAdapter = new DepartmentAdapter(getActivity()
						.getApplicationContext(), mListData);
				myquestionlistview.setAdapter(mListAdapter);
			} else {
				// The list wraps the adapter it was given, so the DepartmentAdapter is taken back
				// out of the wrapper to be notified.
				mListAdapter = (DepartmentAdapter) ((WrapperListAdapter) myquestionlistview
						.getAdapter()).getWrappedAdapter();
			}
			if (notify)
				mListAdapter.notifyDataSetChanged();
			if (fRefresh) {
				myquestionlistview.onDropDownComplete("加载完成！");
				final Time t = new Time();
				t.setToNow();
				// Time.month is 0-based, hence the +1; minutes are not padded, so 9:05 shows as
				// 9:5.
				myquestionlistview.setHeaderSecondText("最后更新于 " + (t.month + 1)
						+ "-" + t.monthDay + " " + t.hour + ":" + t.minute);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private class ListViewOperationListener implements PullToLoadDataListView.OnDropDownListener,
			View.OnClickListener, AdapterView.OnItemClickListener {
		@Override
		public void onDropDown() {
			// Pull-down restarts from page one and replaces the rows, reusing the current adapter
			// and showing no progress dialog.
			page_num = 1;
			ServerLoadData(true,false,true,false,true);

		}

		@Override
		public void onClick(View v) {
			// Loading more moves to the next page and appends its rows to those already shown.
			page_num += 1;
			ServerLoadData(false,false,true,false,false);

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int p;
			// The list's first row is the pull-down header, so data rows start at position 1.
			p = 1;
			Intent intent = new Intent(getActivity().getApplicationContext(),
					EmailMessageActivity.class);
			intent.putExtra("letterguid", mListData.get(position - p).get(
					"guid").toString());
			intent.putExtra(
					"ListInfoKey",
					mListData.get(position - p).get("ListInfoKey")
							.toString());
			// Every opened letter gets the same fixed status value.
			intent.putExtra("status", "公开");
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linlogin:
			Intent intent = new Intent(getActivity(), UserLogin.class);
			intent.putExtra("Mark", "finddeoart");
			startActivity(intent);
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty or missing user_guid means nobody is signed in, so the login prompt is shown
		// and nothing is fetched.
		if (SpUtils.getString(getActivity(), "user_guid", "") == null
				|| SpUtils.getString(getActivity(), "user_guid", "").equals("")) {
			lin_login.setVisibility(View.VISIBLE);
		} else {
			lin_login.setVisibility(View.GONE);
			myguid = SpUtils.getString(getActivity(), "user_guid", "");
			// Data is fetched only while the list is empty, so coming back to this fragment keeps
			// the rows already loaded and the page they reached.
			if (mListData.size() <= 0) {
				page_num = 1;
				// The first load shows a progress dialog and builds the adapter that the pull-down
				// and load-more paths later reuse.
				ServerLoadData(true,true,false,true,true);
			}

		}
	}
}
