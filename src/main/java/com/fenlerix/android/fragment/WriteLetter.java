/*
 * Shows the departments a letter can be written to, fetched once from a SOAP web service when the
 * view is created, as an expandable list with every group opened. The XML reply is parsed into
 * EmailAddress groups held in list_title, which the adapter reads. Tapping a child entry opens the
 * letter-writing screen with that entry's text.
 */
package com.fenlerix.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fenlerix.android.adapter.WriterLetterAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.EmailAddress;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.webservice.WebServiceFactory;
import com.fenlerix.android.zhengwumoblie_qd.WirteLetterActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

public class WriteLetter extends Fragment implements View.OnClickListener{

	// Access key sent with every web service request
	private static final String MOBILE_CODE = "YOUR_SERVICE_KEY";

	private ExpandableListView listview_Department;
	
	/**
	 * Holds one EmailAddress per element in the reply, each with a group name and its list of
	 * entry texts; it is cleared and refilled in place.
	 */
	private List<EmailAddress> list_title;
	private WriterLetterAdapter letter_adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.writeletter, container, false);
		View view=InitView(rootView);
		//获取部门数据
		ServerLoadData(true,true,false,true,true);
		
		return view;
    }
	
	private View InitView(View view){
		list_title=new ArrayList<EmailAddress>();
		
		listview_Department=(ExpandableListView) view.findViewById(R.id.listview_department);
		listview_Department.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent innerIntent = new Intent(Constants.CONTEXT, WirteLetterActivity.class);
        		// The child's text is passed as DutyPerson together with Mark set to wirteletter;
        		// returning true marks the click as handled.
        		innerIntent.putExtra("DutyPerson", list_title.get(groupPosition).GetChild().get(childPosition));
        		innerIntent.putExtra("Mark", "wirteletter");
        		startActivity(innerIntent);
				
				return true;
			}
		});
		
		return view;
	}
	
	
	
	
	
	
	/**
	 * Requests the department list. A null result or an anyType{} reply only shows a toast and
	 * leaves the list empty; any other reply is parsed.
	 */
	private void ServerLoadData(final boolean clearLocal,final boolean showLoading,final boolean notifyChange,final boolean setAdapter,final boolean refresh){
		if(showLoading)
			ProgressDialogUtils.showProgressDialog(Constants.CONTEXT, "正在获取数据...");
		WebServiceFactory.GetAllDeptmentInfoByWeb(MOBILE_CODE, Constants.MOBILEIMEI,Constants.DEVEICEINFO, 
				new WebServiceHelper.WebServiceCallBack() {
					
					@Override
					public void callBack(SoapObject result) {
						if(result!=null){
							String Result=result.getProperty("GetAllDeptmentInfoByWebResult").toString();
							if(Result.equals("anyType{}")){
								//设置无数据提示
								if(ProgressDialogUtils.isShow())
									ProgressDialogUtils.dismissProgressDialog();
								Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_SHORT).show();
							}else{
								ShowServerData(Result, clearLocal,setAdapter,notifyChange,refresh);
							}
						}else{
							//设置无数据提示
							Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_SHORT).show();
						}
						
						//显示菊花图标取消
						if(showLoading)
							ProgressDialogUtils.dismissProgressDialog();
					}
				});
	}
		
	
	/**
	 * Each element start tag opens a new group named by its des attribute, each attribute tag
	 * inside it adds its text as a child, and the element's end tag stores the group. Example: an
	 * element with des X holding two attribute tags gives group X with two children.
	 */
	private void ShowServerData(String result ,boolean clearLocal,boolean setAdapter,boolean notifyChange,boolean refresh){
		try{
			if(clearLocal)
				list_title.clear();
			
			EmailAddress title=null;
			List<String> list_address=null;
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
						list_address=new ArrayList<String>();
						title=new EmailAddress();
						title.SetParet(parser.getAttributeValue(null, "des"));
					}
					if("attribute".equals(parser.getName())){
						list_address.add(parser.nextText());
					}
					
					break;
				case XmlPullParser.END_TAG:
					if("element".equals(parser.getName())){
						title.SetChild(list_address);
						list_title.add(title);
					}
					break;
				}
			
				eventType = parser.next();   
			}
			
			
			// Only when setAdapter is true is a new adapter installed and every group expanded,
			// from index 0 to getGroupCount()-1; the one caller passes true.
			if(setAdapter){
				letter_adapter = new WriterLetterAdapter(Constants.CONTEXT, list_title);
				listview_Department.setAdapter((ExpandableListAdapter) letter_adapter);
				for(int i = 0; i < letter_adapter.getGroupCount(); i++){
					this.listview_Department.expandGroup(i);
		        }
			}
			
			
			
			
			
		}catch(Exception e){
			// Groups completed before a parse failure stay in list_title.
			e.printStackTrace();
			Toast.makeText(Constants.CONTEXT, "获取数据失败！", Toast.LENGTH_SHORT).show();
		}
		
	}
	

	@Override
	public void onClick(View v) {
		v.getId();
		
	}

}
