/*
 * Shows one letter fetched from a SOAP web service, with its reply, any follow-up questions and
 * attachments, and lets the user rate the reply. onCreate either loads the letter at once when
 * status is "公开", or first opens an access-code dialog whose submit triggers the same load with
 * that code. ShowServerData pull-parses the returned XML into itemData (letter fields),
 * twoQuestionData (follow-ups) and listDataAccessory (attachments), then builds views from them.
 * Rating runs from GetDegreeDataByQueGuid (is there already a score?) through MyRatingScroe (may
 * the user rate?) to GetQueGuidBySeekCode and PutScore (verify and save). Callbacks report results
 * through handler, which shows a toast and closes the progress dialog.
 */
package com.fenlerix.android.zhengwumoblie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.adapter.AccessoryAdapter;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.DensityUtil;
import com.fenlerix.android.utils.SpUtils;
import com.fenlerix.android.utils.SysExitUtil;
import com.fenlerix.android.webservice.WebServiceFactory;
import com.fenlerix.android.zhengwumoblie_qd.TwoQuestionActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

/**
 * A single onClick serves the back, home, comment, follow-up and submit-score views, told apart by
 * view id.
 */
public class EmailMessageActivity extends Activity implements OnClickListener{

	/**
	 * Passed as the system-key argument to every WebServiceFactory call in this class.
	 */
	private static final String SYS_KEY = "YOUR_SYS_KEY";
	
	/**
	 * Sections the code shows or hides: lin_mian holds the whole letter, lin_comment the rating
	 * area, linaccessory the attachment list, lin_twoquestion the follow-up button.
	 */
	private LinearLayout linback,lin_mian,linPutQuestion,lin_oncomment,lin_twoquestion,lin_comment,linaccessory;
	private TextView text_title,text_letterfrom,text_fromdate,text_content,text_dutyperson,text_respdate,text_respcontent
									,text_seekcode,text_tips,text_satisfaction,text_rating;
	private EditText edit_seekcode,edit_accesscode;
	/**
	 * rating_score holds the rating bar's whole-number part as text and starts at "5". accesscode
	 * stays empty unless the access dialog sets it. letter_Guid identifies the letter in every
	 * service call.
	 */
	private String status,letter_Guid,rating_score,ListInfoKey,accesscode;
	private Button but_home,but_putRatingScroe;
	private ScrollView scrollview;
	private RatingBar ratingbar ;
	/**
	 * Shared by two callbacks; each overwrites it with the raw string result of its own request.
	 */
	private String serviceReply;
	/**
	 * Filled by ShowServerData, one map per follow-up or attachment element, and only ever
	 * appended to in this class.
	 */
	private List<HashMap<String, Object>> twoQuestionData,listDataAccessory;
	private ListView listViewAccessory ;
	/**
	 * Stays null until the parser meets an <elements> tag. GetDegreeDataByQueGuid, MyRatingScroe,
	 * GetQueGuidBySeekCode and PutScore all read it without a null check.
	 */
	private HashMap<String, Object> itemData=null;
	/**
	 * Kept as a field so the load callback can dismiss it once the server has answered.
	 */
	private Dialog dialog_accesscode;
	private AccessoryAdapter accessoryAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailmessage);
		Intent intent = getIntent();
		// "status" must be present, because equals is called on it directly further down.
		letter_Guid = intent.getStringExtra("letterguid");
		ListInfoKey = intent.getStringExtra("ListInfoKey");
	    status = intent.getStringExtra("status");
	    System.out.println("letterguid:"+letter_Guid);
	    System.out.println("ListInfoKey:"+ListInfoKey);
	    System.out.println("status:"+status);
	    // Registers with SysExitUtil so the home button can close it with the others. onDestroy
	    // and the back button remove it again.
	    SysExitUtil.AddActivity(EmailMessageActivity.this);
	    // The starting score, submitted as-is if the user never moves the rating bar.
	    rating_score="5";
	    // An empty code is what the service receives on the public path.
	    accesscode="";
	    lin_mian=(LinearLayout)findViewById(R.id.lin_emian);
	    // Both lists must exist before any load, since parsing appends to them.
	    twoQuestionData=new ArrayList<HashMap<String,Object>>();
	    listDataAccessory=new ArrayList<HashMap<String,Object>>();
	    InitView();
	    
	    // A public letter loads straight away. Any other status hides the content until an access
	    // code has been entered and the load succeeds.
	    if(status.equals("公开"))
	    {
	    	
	    	lin_mian.setVisibility(View.VISIBLE);
	    	// Only the showLoading flag (true, so a progress dialog opens) changes what
	    	// ServerLoadData does; the other flags are passed on to ShowServerData.
	    	ServerLoadData(true, true, false, true, true);
	    }
	    else
	    {
	    	lin_mian.setVisibility(View.GONE);
	    	// The dialog's submit button stores the code and calls GetSeekCode, which runs the
	    	// same load with that code.
	    	AccessDialog(getResources().getString(R.string.questiondialogprompt));
	    }
	    
	}

	/**
	 * Binds layout views and listeners. It must run before any load, because parsing writes
	 * straight into these TextViews.
	 */
	private void InitView() {
		
		linback=(LinearLayout)findViewById(R.id.linback);
		linback.setOnClickListener(this);
		text_title=(TextView)findViewById(R.id.letter_title);
		text_letterfrom=(TextView)findViewById(R.id.letterfrom);
		text_fromdate=(TextView)findViewById(R.id.fromdate);
		text_content=(TextView)findViewById(R.id.content);
		but_home=(Button)findViewById(R.id.bar_home);
		but_home.setOnClickListener(this);
		text_dutyperson=(TextView)findViewById(R.id.dutyperson);
		text_respdate=(TextView)findViewById(R.id.respdate);
		text_respcontent=(TextView)findViewById(R.id.respcontent);
		lin_oncomment=(LinearLayout)findViewById(R.id.lin_oncomment);
		lin_oncomment.setOnClickListener(this);
		lin_twoquestion=(LinearLayout)findViewById(R.id.twoquestion);
		lin_twoquestion.setOnClickListener(this);
		lin_comment=(LinearLayout)findViewById(R.id.lin_comment);
		ratingbar=(RatingBar) findViewById(R.id.ratingBar);
		// The listener keeps rating_score and the score label in step with the bar.
		ratingbar.setOnRatingBarChangeListener(new RatingBarChangeListener());
	    text_rating=(TextView)findViewById(R.id.text_rating);
		but_putRatingScroe=(Button)findViewById(R.id.putscroe);
		but_putRatingScroe.setOnClickListener(this);
		edit_seekcode=(EditText)findViewById(R.id.seekcode);
		text_seekcode=(TextView)findViewById(R.id.text_seekcode);
		text_tips=(TextView)findViewById(R.id.tips);
		text_satisfaction=(TextView)findViewById(R.id.text_satisfaction);
		scrollview=(ScrollView)findViewById(R.id.scrollview);
		linPutQuestion=(LinearLayout)findViewById(R.id.linputquestion);
		listViewAccessory=(ListView)findViewById(R.id.accessory);
		linaccessory=(LinearLayout)findViewById(R.id.linaccessory);
	}
	
	/**
	 * Asks the service for an existing score, keyed by the letter guid and the parsed viewInfoKey.
	 * If the reply holds a satisfactionDegree element with text, the score is shown read-only with
	 * its input controls hidden. If no score is found, or the call returns null, MyRatingScroe
	 * decides whether rating is allowed. An empty "anyType{}" reply only shows a failure toast.
	 */
	private void GetDegreeDataByQueGuid()
	{
		
		// This throws if itemData is null, which is why onClick checks for it before calling here.
		String  viewkey=(String) itemData.get("viewInfoKey");
		WebServiceFactory.GetDegreeDataByQueGuid(letter_Guid, viewkey, SYS_KEY, Constants.MOBILEIMEI,
				Constants.DEVEICEINFO, new WebServiceHelper.WebServiceCallBack() {
					
					@Override
					public void callBack(SoapObject result) {
						
					if(result != null){
						
						try {					    
							// ksoap2 prints an empty value as "anyType{}", so that text is treated
							// as an empty reply.
							serviceReply =result.getProperty("GetDegreeDataByQueGuidResult").toString();
							if(!serviceReply.equals("anyType{}"))
							{
								
								String vale="";
							      
							      InputStream InputStreamXml = new ByteArrayInputStream(serviceReply.getBytes("UTF-8"));   
							      XmlPullParser pullParser = Xml.newPullParser();   
							    
							      pullParser.setInput(InputStreamXml, "UTF-8");  
							    
							      int event = pullParser.getEventType(); 
							    		  
							      
							      		      			     
							    	// Scans the whole document; if several satisfactionDegree
							    	// elements appear, the last one's text wins, and if none
							    	// appears vale stays "".
							    	while (event != XmlPullParser.END_DOCUMENT) { 
								    	switch (event) { 
								    
									    case XmlPullParser.START_TAG:
									    if("element".equals(pullParser.getName())){
									    	// An element tag without an id attribute makes this
									    	// throw; the catch below swallows it, so neither
									    	// branch after the loop runs.
									    	if(pullParser.getAttributeValue(null, "id").equals("satisfactionDegree"))
									    	{
									    		// nextText leaves the parser on the matching
									    		// END_TAG, and the next() below then moves past it.
									    		vale=pullParser.nextText();
									    		
									    	}
									    
										
									   }
									
								         
									    // START_TAG has no break and falls into default, which
									    // only breaks.
									    default:    
									        break;    
								    } 
							    	event = pullParser.next(); 
							    	
							    	
							    } 
							    	 // An empty value means no score has been saved yet, so the
							    	 // user may be offered the rating controls.
							    	 if(vale.equals(""))
								    {
								    	 MyRatingScroe();
								    	}
								     
								    else
								    {  
								    	    lin_comment.setVisibility(View.VISIBLE);
									     	text_seekcode.setVisibility(View.GONE);
									        edit_seekcode.setVisibility(View.GONE);
									        text_tips.setVisibility(View.GONE);
									        text_satisfaction.setVisibility(View.GONE);
									        
									        // For a stored "4", the label reads "评价数值: 4分" and the
									        // next lines set four stars.
									        text_rating.setText("评价数值: "+vale+"分");
									        // Indicator mode stops the user from changing an
									        // already-saved score.
									        ratingbar.setIsIndicator(true);	
									        // Integer.valueOf only accepts whole numbers; a value
									        // such as "4.5" throws here into the catch, leaving
									        // the section shown but the stars and submit button
									        // unchanged.
									        ratingbar.setRating(Integer.valueOf(vale));
									        but_putRatingScroe.setVisibility(View.GONE);
									      
									        // The 100 ms delay lets the newly shown section be
									        // laid out before scrolling to the bottom.
									        handler.postDelayed(new Runnable() {
												@Override
												public void run() 
												{
													scrollview.fullScroll(ScrollView.FOCUS_DOWN);
												}
											}, 100);  
								    	
								    
								}
							    	     
							    
							}
							else
							{
								Toast.makeText(EmailMessageActivity.this, "获取评论失败", Toast.LENGTH_LONG).show();
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					
					}
					else
					{
						// A failed call (null result) still goes on to the permission check, so
						// the rating area can open.
						MyRatingScroe();
					}
						
					}
				});
	}
	
	/**
	 * Chooses the rating UI by itemData's "ispj" value. With "1", the rating area opens without
	 * the seek-code fields. With null or "2", it opens and the seek-code fields are left as they
	 * are. With any other value, a cannot-rate toast is shown and nothing opens.
	 */
	private void MyRatingScroe()
	{
		String  ispj=(String) itemData.get("ispj");
		// A null or "2" skips this branch and goes to the else below.
		if(ispj!=null&&!ispj.equals("2"))
		{
			if(ispj==null||ispj.equals("1"))
			{
				// With ispj "1" no seek code is needed; GetQueGuidBySeekCode relies on this same
				// value to skip verification.
				text_seekcode.setVisibility(View.GONE);
				edit_seekcode.setVisibility(View.GONE);
				text_tips.setVisibility(View.GONE);
				text_satisfaction.setVisibility(View.GONE);
				lin_comment.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() 
					{
						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 100);
				
			}
			else
				Toast.makeText(EmailMessageActivity.this, "无法进行评价", Toast.LENGTH_LONG).show();
		}
		else
		{
			lin_comment.setVisibility(View.VISIBLE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() 
				{
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 100);
			
		}
			
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.linback:
			// Removed from SysExitUtil before finishing so it is not finished a second time by the
			// home button elsewhere.
			SysExitUtil.RemoveActivity(EmailMessageActivity.this);
			finish();
			break;
		case R.id.bar_home:
			SysExitUtil.FinishActivity();
			break;
		case R.id.lin_oncomment:
			// Rating reads the letter's data, so the tap does nothing before it has loaded.
			if(itemData!=null)
				GetDegreeDataByQueGuid();
			break;
		case R.id.twoquestion:
			
			// itemData exists only after the letter XML has been parsed. "2" opens the follow-up
			// screen with LIN false, "1" opens it with LIN true, and any other value (none, before
			// the letter has loaded) shows the not-yet-answered toast.
			String isreply=itemData==null?null:(String) itemData.get("isreply");
			// With either value, the extras below call toString on DutyPerson, FileFrom and Title,
			// so those elements must have been in the letter XML or the tap throws.
			if(isreply!=null&&isreply.equals("2"))
				
			{
				Intent intent=new Intent(EmailMessageActivity.this,TwoQuestionActivity.class);
				intent.putExtra("LIN", false);
				intent.putExtra("DutyPerson", itemData.get("DutyPerson").toString());
				intent.putExtra("FileFrom", itemData.get("FileFrom").toString());
				intent.putExtra("Title", itemData.get("Title").toString());
				intent.putExtra("LetterGuid", letter_Guid);
				startActivity(intent);
			}
			else if("1".equals(isreply))
			{
				Intent intent=new Intent(EmailMessageActivity.this,TwoQuestionActivity.class);
				intent.putExtra("LIN", true);
				intent.putExtra("DutyPerson", itemData.get("DutyPerson").toString());
				intent.putExtra("FileFrom", itemData.get("FileFrom").toString());
				intent.putExtra("Title", itemData.get("Title").toString());
				intent.putExtra("LetterGuid", letter_Guid);
				startActivity(intent);
			}
			else
				Toast.makeText(EmailMessageActivity.this, "对不起，您上次的提问内容还未答复，不能继续提问.", Toast.LENGTH_LONG).show();
			break;
		case R.id.putscroe:
			// Submitting a score always goes through seek-code handling first, even when it ends
			// up skipped.
			GetQueGuidBySeekCode(true);
			break;
		
		}
		
		
		
	}
	
	/**
	 * Decides whether a seek code is needed before saving. With ispj "1" it goes straight to
	 * PutScore. Otherwise an empty code is refused, and a non-empty one is sent to the service,
	 * which answers "false" or a letter guid. Only a guid equal to letter_Guid leads to PutScore.
	 * showLoading only controls the first progress dialog.
	 */
	private void GetQueGuidBySeekCode(final boolean showLoading){
		
		String ispj=(String) itemData.get("ispj");
		if(ispj!=null&&ispj.equals("1"))
			
		{
			PutScore(true);
			
		}
		else
		{
			// The text is not trimmed here, so a code made only of spaces is sent to the service.
			if(edit_seekcode.getText().toString().equals(""))
			{
				// Sending through handler keeps toasts and progress-dialog dismissal in one place.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "请输入验证码";
				handler.sendMessage(msg);
			}
			else
			{ 
				if (showLoading) {
					ProgressDialogUtils.showProgressDialog(EmailMessageActivity.this, "正在提交评论...");
				}
				WebServiceFactory.GetQueGuidBySeekCode(edit_seekcode.getText().toString(), SYS_KEY, Constants.MOBILEIMEI,
						Constants.DEVEICEINFO, new WebServiceHelper.WebServiceCallBack() {
							
							@Override
							public void callBack(SoapObject result) {
									
								if(result != null){
									
										serviceReply =result.getProperty("GetQueGuidBySeekCodeResult").toString();
										// The literal "false" means the service knows no letter
										// for this code.
										if(serviceReply.equals("false"))
										{
											Message msg = new Message();
											msg.what = 1;
											msg.obj = "验证码不正确";
											handler.sendMessage(msg);
										}
										else
										{
											// A valid code for a different letter returns that
											// letter's guid, so the guid must match this letter
											// before saving.
											if(serviceReply.equals(letter_Guid))
											{
												// Closed here because PutScore opens its own
												// progress dialog.
												if(ProgressDialogUtils.isShow())
													ProgressDialogUtils.dismissProgressDialog();
												PutScore(true);
												
												
											}
											else
											{
												Message msg = new Message();
												msg.what = 1;
												msg.obj = "验证码错误";
												handler.sendMessage(msg);
												ProgressDialogUtils.dismissProgressDialog();
											}
										}
								
								}
									else{
										
										Toast.makeText(EmailMessageActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
										ProgressDialogUtils.dismissProgressDialog();
									}
								
							}
						});
			}
		}
		
	}
	


	/**
	 * Saves the score unless it is "0". The request is built as XML with queGuid,
	 * satisfactionDegree and seekCode attributes, sent with letter_Guid and viewInfoKey. For guid
	 * G, score 4 and seek code "a&b", the seekCode text becomes "a&amp;b" through htmlEncode; the
	 * guid and score go in unescaped.
	 */
	private void PutScore(boolean showLoading)
	{
		// "0" comes from dragging the bar to zero: 0.0 is cut to "0" by the rating listener.
		if(rating_score.equals("0"))
		{
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "评论不能为0分";
			handler.sendMessage(msg);
		}
		else
		{
			// The element des texts are descriptive labels inside the request XML.
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			
			xml += "<root><element des=\"信件信息\">";
			xml += "<attribute id=" + "\"queGuid\"" + " des=\"问题唯一标示\">" + letter_Guid + "</attribute>";
			xml	+= "<attribute id=" + "\"satisfactionDegree\"" + " des=\"评分\">" + rating_score + "</attribute>";
			xml	+= "<attribute id=" + "\"seekCode\"" + " des=\"查询码\">" + TextUtils.htmlEncode(edit_seekcode.getText().toString()) + "</attribute>";
			xml += "</element></root>";
			
			// Each callback branch below dismisses this dialog, either directly or through
			// handler.
			ProgressDialogUtils.showProgressDialog(EmailMessageActivity.this, "正在提交评论...");
			String viewkey=(String) itemData.get("viewInfoKey");
			WebServiceFactory.SaveDegreeData(xml,letter_Guid,viewkey,SYS_KEY,Constants.MOBILEIMEI,
					Constants.DEVEICEINFO, new WebServiceHelper.WebServiceCallBack() {
						
						@Override
						public void callBack(SoapObject result) {
							if(result != null){
								String Result = result.getProperty("SaveDegreeDataResult").toString();
								ProgressDialogUtils.dismissProgressDialog();
								// Only the exact text "true" counts as saved; any other reply is
								// reported as a failure.
								if(Result.equals("true"))
								{
									Message msg = new Message();
									msg.what = 1;
									msg.obj = "评论成功";
									handler.sendMessage(msg);
									
								}
								
								else
								{
									Message msg = new Message();
									msg.what = 1;
									msg.obj = "评论失败";
									handler.sendMessage(msg);
								}
									
							}
							else{	
								Toast.makeText(EmailMessageActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
								ProgressDialogUtils.dismissProgressDialog();}
					}
			});
			
		}
	}
	
	
	/**
	 * Fetches the letter by guid, together with user_guid and encryptcode read from SpUtils
	 * (default ""), ListInfoKey and the current accesscode. The callback closes the access dialog
	 * first, then parses the reply or shows a failure toast. Only a successful parse makes
	 * lin_mian visible, so on a protected letter a failed load leaves the screen empty.
	 */
	private void ServerLoadData(boolean clearLocal, boolean showLoading, boolean notifyChange, boolean setAdapter, boolean refresh) 
	{
		if (showLoading)
		{
			ProgressDialogUtils.showProgressDialog(EmailMessageActivity.this, "正在获取数据...");
		}
		 // Final copies let the anonymous callback read the arguments.
		 final boolean fClearLocal = clearLocal,setAda = setAdapter,
		 showLoad=showLoading,notify=notifyChange,fRefresh=refresh;
		WebServiceFactory.AppGetLetterInfoByWeb(letter_Guid,SpUtils.getString(EmailMessageActivity.this, "user_guid", ""),ListInfoKey,accesscode,SYS_KEY,Constants.MOBILEIMEI,Constants.DEVEICEINFO,
				SpUtils.getString(EmailMessageActivity.this, "encryptcode", ""),
				new WebServiceHelper.WebServiceCallBack() {
			
			@Override
			public void callBack(SoapObject result) 
			{
				// Closed whether or not the load succeeded, so a wrong code does not leave the
				// dialog open for another try.
				if(dialog_accesscode!=null)
				{
					if (dialog_accesscode.isShowing())
					{
						dialog_accesscode.dismiss();
					}
				}
				if (result != null )
				{
					final String Result = result.getProperty("AppGetLetterInfoByWebResult").toString();
					// An empty reply is treated like a failed call.
					if(Result.equals("anyType{}"))
					{
						Toast.makeText(EmailMessageActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
					}
					else
					{
					ShowServerData(Result,fClearLocal, setAda, notify, fRefresh);
					}
						
				}
				else
				{
					Toast.makeText(EmailMessageActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
					}
				// Dismissal depends on the flag captured when the request started.
				if (showLoad)
				{
					ProgressDialogUtils.dismissProgressDialog();
				}
				}
					});
	}

	
	/**
	 * Pull-parses the letter XML. <elements> starts itemData, <nextcontent> starts a follow-up
	 * map, and <attachment> starts an attachment map. <element id=...> tags fill itemData and
	 * their TextViews, while lowercase child tags fill the current follow-up or attachment map. On
	 * the closing nextcontent or attachment tag, a non-empty map is appended to its list. After
	 * the loop, the content is shown and the follow-up and attachment views are built.
	 */
	private void ShowServerData(String result,boolean clearLocal, boolean setAdapter,
			boolean notifyChange, boolean refresh)
	{
		  try{
			  
		      InputStream InputStreamXml = new ByteArrayInputStream(result.getBytes("UTF-8"));   
		      XmlPullParser pullParser = Xml.newPullParser();   
		    
		      pullParser.setInput(InputStreamXml, "UTF-8");  
		    
		      int event = pullParser.getEventType();       
		      
		      // Both stay null until their start tags; a child tag seen before its parent throws
		      // and lands in the catch.
		      HashMap<String, Object> QTwo = null,accessory = null;

		  while (event != XmlPullParser.END_DOCUMENT) {     

			    switch (event) {     

			    case XmlPullParser.START_DOCUMENT:  
			         

			        break;  
			         
			    case XmlPullParser.START_TAG:
			    	
			    if("elements".equals(pullParser.getName())){
			    	
			        // A later <elements> tag replaces the map, so only the last block's fields
			        // remain.
			        itemData = new HashMap<String, Object>();
			   }
              else if("nextcontent".equals(pullParser.getName())){
            	  QTwo = new HashMap<String, Object>();
				    	 
				 }
              else if("attachment".equals(pullParser.getName())){
            	  accessory = new HashMap<String, Object>();
			    	 
			    }
			   
			     // Checked apart from the chain above, because a tag name can match only one of
			     // them anyway.
			     if("element".equals(pullParser.getName())){
			   	    
			      // An element without an id attribute throws here and ends parsing through the
			      // catch below.
			      if(  pullParser.getAttributeValue(null, "id").equals("Title")){
			   		 
			   		 itemData.put("Title",pullParser.nextText());
			   		text_title.setText(itemData.get("Title").toString());
			           
			           
			   	   }
			      else if( pullParser.getAttributeValue(null, "id").equals("FileFrom")){
			            
			            itemData.put("FileFrom",pullParser.nextText());
			            text_letterfrom.setText(itemData.get("FileFrom").toString());
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("SeekCode")){
		            
		            itemData.put("SeekCode",pullParser.nextText());
		    
		        }
			      else if(pullParser.getAttributeValue(null, "id").equals("IsSecret")){
			            
			            itemData.put("IsSecret",pullParser.nextText());
			           
			          
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("AdGuid")){
			            
			            itemData.put("AdGuid",pullParser.nextText());
			            
			          
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("ReceiveDate")){

			            // Stored under "enReceiveDatedtime", not "ReceiveDate"; any reader must
			            // use this key.
			            itemData.put("enReceiveDatedtime",pullParser.nextText());
			            text_fromdate.setText(itemData.get("enReceiveDatedtime").toString());
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("Content")){
			            
			            itemData.put("Content",pullParser.nextText());
			            text_content.setText(itemData.get("Content").toString());
			          
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("DutyPerson")){
			            
			            itemData.put("DutyPerson",pullParser.nextText() );
			            text_dutyperson.setText(itemData.get("DutyPerson").toString());
			            // The follow-up button is hidden when the responsible party is "市长信箱" or
			            // empty.
			            if(itemData.get("DutyPerson").toString().equals("市长信箱")||itemData.get("DutyPerson").toString().equals(""))
			            {
			            	lin_twoquestion.setVisibility(View.GONE);
			            }
			           
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("RespDate")){
			            
			            itemData.put("RespDate",pullParser.nextText());
			            text_respdate.setText(itemData.get("RespDate").toString());
			          
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("RespContent")){
			            
			            itemData.put("RespContent",pullParser.nextText());
			            text_respcontent.setText(itemData.get("RespContent").toString());
			            
			   
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("isCanGoon")){
			            
			            itemData.put("isCanGoon",pullParser.nextText());
			            
			           
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("viewInfoKey")){
		            
		            itemData.put("viewInfoKey",pullParser.nextText());
		           
		            
		          }
			      else if(pullParser.getAttributeValue(null, "id").equals("isreply")){
			            
			            itemData.put("isreply",pullParser.nextText());
			           
			            
			        }
			      else if(pullParser.getAttributeValue(null, "id").equals("ispj")){
			            
			            itemData.put("ispj",pullParser.nextText());
			          
			            
			        }
			     }//追问
			     // Keys differ in case: ReceiveDate, Content, DutyPerson and RespDate stay
			     // capitalised, while person, respcontent and issuestatus are lowercase.
			     // ShowTwoQuestion reads these exact keys.
			     if("receivedate".equals(pullParser.getName())){
	            	
	            	 if(  pullParser.getAttributeValue(null, "id").equals("ReceiveDate")){
						 
						 QTwo.put("ReceiveDate",pullParser.nextText());
						 
				     }
	            	 
	              }
			     else if("content".equals(pullParser.getName())){
		            	
		            	 if(  pullParser.getAttributeValue(null, "id").equals("Content")){
		            		 
		            		 QTwo.put("Content",pullParser.nextText());
						 
		            	 }
		            	 
		         }
			     else if("dutyperson".equals(pullParser.getName())){
		            					 if(  pullParser.getAttributeValue(null, "id").equals("DutyPerson")){
		            		 
			            		 QTwo.put("DutyPerson",pullParser.nextText());
		            	 }
			           
			          }
			     else if("person".equals(pullParser.getName())){
		            	
		            	 if(  pullParser.getAttributeValue(null, "id").equals("Person")){
		            		 
		            		 QTwo.put("person",pullParser.nextText());
						 
		            	 }
		            	 
		          }
			     else if("respdate".equals(pullParser.getName())){
		           					 if(  pullParser.getAttributeValue(null, "id").equals("RespDate")){
		            		 
			            		 QTwo.put("RespDate",pullParser.nextText());
						 
		            	 }
			            
			         }
			     else if("respcontent".equals(pullParser.getName())){
		            				 if(  pullParser.getAttributeValue(null, "id").equals("RespContent")){
		            		 
		            		 QTwo.put("respcontent",pullParser.nextText());
						 
		            	 }
			             
			           }
			     else if("issuestatus".equals(pullParser.getName())){
		            				 if(  pullParser.getAttributeValue(null, "id").equals("IssueStatus"))
		            				 {
		            		 
		            		 QTwo.put("issuestatus",pullParser.nextText());
					 
		            				 }
		             
		          }
			     //附件
			     if("filename".equals(pullParser.getName())){
		            	
	            	 if(  pullParser.getAttributeValue(null, "id").equals("filename")){
						 
						 accessory.put("filename",pullParser.nextText());
						 
				     }
	            	 
	              }
			      else if("fileurl".equals(pullParser.getName())){
		            	
		            	 if(  pullParser.getAttributeValue(null, "id").equals("fileurl")){
							 
		            		 accessory.put("fileurl",pullParser.nextText());
		            		
		            	 }
		            	 
		          }
		        
			        	
			       
			        
			      break;
       
			    case XmlPullParser.END_TAG:
			    	
			        
			    // A follow-up with no recognised child stays empty and is dropped.
			    if("nextcontent".equals(pullParser.getName())&&QTwo.size()>0){
			         
			    	twoQuestionData.add(QTwo);
		   	                      }
			    if("attachment".equals(pullParser.getName())&&accessory.size()>0){
			         
			    	listDataAccessory.add(accessory);
		   	                      }
			     
			          
			        break;
		    
      
			    default:    
			        break;    
			    }  
			         
			    event = pullParser.next();  
			     
			}  
		// This is also how a protected letter becomes visible after a successful access-code load.
		lin_mian.setVisibility(View.VISIBLE);
		// Views are built only after the whole document is parsed. Exceptions from these two calls
		// also land in the catch below.
		ShowTwoQuestion();
		AddAccessory();
			    
		}  
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(EmailMessageActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
		}  
		
	}
	
	/**
	 * Builds one vertical block per follow-up question. Each block holds a numbered heading, the
	 * send time, the content, the replying department, the reply time and the reply content, in
	 * that order. All blocks go into a single container added to linPutQuestion, so an empty list
	 * adds an empty container. A map missing ReceiveDate, Content, person, RespDate or respcontent
	 * makes a toString call throw.
	 */
	private void ShowTwoQuestion(){
		
		LinearLayout mainlLayout = new LinearLayout(this);//主
        LinearLayout.LayoutParams mainlp = 
          new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
             mainlLayout.setGravity(Gravity.CENTER_VERTICAL);
             mainlLayout.setOrientation(LinearLayout.VERTICAL);
             mainlLayout.setLayoutParams(mainlp);
        for(int i=0;i<twoQuestionData.size();i++)
        {
        	LinearLayout numlLayout = new LinearLayout(this);//序号
            LinearLayout.LayoutParams numlp = 
              new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	numlLayout.setGravity(Gravity.CENTER_VERTICAL);
            numlLayout.setOrientation(LinearLayout.HORIZONTAL);
            numlLayout.setLayoutParams(numlp);
            numlLayout.setPadding(DensityUtil.px2dip(this,5),
    				0, DensityUtil.px2dip(this,5), 0);
                  TextView mtv=new  TextView(this);
              	     // Every generated view gets id 0, so none can be found again by id.
              	     mtv.setId(0);
              	     mtv.setPadding(DensityUtil.px2dip(this,5), DensityUtil.px2dip(this,15), 0,DensityUtil.px2dip(this,25));
                     mtv.setTextColor(getResources().getColor(R.color.dark));
                     mtv.setGravity(Gravity.CENTER_VERTICAL);
                     mtv.setTextSize(18);
              	LinearLayout.LayoutParams tvparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0);
                mtv.setLayoutParams(tvparam);
                // Numbering starts at 2 because the main letter counts as the first question: i =
                // 0 gives "第2次提问".
                mtv.setText("第"+(i+2)+"次提问");
                numlLayout.addView(mtv);
            LinearLayout lLayout = new LinearLayout(this);//信件发件时间
        	LinearLayout.LayoutParams lp = 
        	   new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        		lLayout.setBackgroundColor(Color.WHITE);
        	    lLayout.setGravity(Gravity.CENTER_VERTICAL);
                lLayout.setOrientation(LinearLayout.HORIZONTAL);
                lLayout.setLayoutParams(lp);
                lLayout.setPadding(DensityUtil.px2dip(this,5),
        				0, DensityUtil.px2dip(this,5), 0);
                      TextView tv=new  TextView(this);
                  	     tv.setId(0);
                         tv.setPadding(DensityUtil.px2dip(this,5), DensityUtil.px2dip(this,15), 0,DensityUtil.px2dip(this,15));
                         tv.setTextColor(getResources().getColor(R.color.dark));
                         tv.setGravity(Gravity.CENTER_VERTICAL);
                         tv.setTextSize(18);
        		LinearLayout.LayoutParams tvparam1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0);
                 tv.setLayoutParams(tvparam1);
                 tv.setText("发件时间：");
                  TextView tv1=new  TextView(this);
                	     tv1.setId(0);
                         LinearLayout.LayoutParams tvparam2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0);
                         tv1.setLayoutParams(tvparam2);
                         // The key is "ReceiveDate" as stored by the follow-up parsing, not
                         // itemData's "enReceiveDatedtime".
                         tv1.setText(twoQuestionData.get(i).get("ReceiveDate").toString());
                         tv1.setTextSize(18);
                         tv1.setPadding(DensityUtil.px2dip(this,5), DensityUtil.px2dip(this,15), 0,DensityUtil.px2dip(this,15));
                    lLayout.addView(tv);
                  	lLayout.addView(tv1);
                 LinearLayout lLayout1 = new LinearLayout(this);//信件内容
               	LinearLayout.LayoutParams lp1 = 
                 new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
               		lLayout1.setGravity(Gravity.CENTER_VERTICAL);
                       lLayout1.setOrientation(LinearLayout.VERTICAL);
                       lLayout1.setLayoutParams(lp1);
                    
                      TextView tv2=new  TextView(this);
                  	     tv2.setId(0);
                         tv2.setPadding(DensityUtil.px2dip(this,5), DensityUtil.px2dip(this,20), 0,DensityUtil.px2dip(this,20));
                         tv2.setTextColor(getResources().getColor(R.color.dark));
                         tv2.setGravity(Gravity.CENTER_VERTICAL);
                         tv2.setTextSize(18);
                 		LinearLayout.LayoutParams tvparam3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0);
                          tv2.setLayoutParams(tvparam3);
                          tv2.setText("信件内容");
                          TextView tv3=new  TextView(this);
                        	     tv3.setId(0);
                                 tv3.setPadding(DensityUtil.px2dip(this,5), DensityUtil.px2dip(this,10), 0,DensityUtil.px2dip(this,5));
                                 tv3.setTextColor(getResources().getColor(R.color.dark));
                                 tv3.setGravity(Gravity.CENTER_VERTICAL);
                                 tv3.setTextSize(17);
                                 tv3.setLineSpacing(5, 1);
                                 tv3.setTextColor(Color.BLACK);
                                 tv3.setBackgroundColor(Color.WHITE);
                         LinearLayout.LayoutParams tvparam4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0);
                         tv3.setLayoutParams(tvparam4);
                         tv3.setText(twoQuestionData.get(i).get("Content").toString());
                          
                         lLayout1.addView(tv2);
                   	     lLayout1.addView(tv3);
                   	     LinearLayout lLayout2 = new LinearLayout(this);//答复部门
                     	 LinearLayout.LayoutParams lp2 = 
                     	   new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                         lLayout2.setGravity(Gravity.CENTER_VERTICAL);
                         lLayout2.setOrientation(LinearLayout.HORIZONTAL);
                         lLayout2.setPadding(0, DensityUtil.px2dip(this,25), 0,0);
                         lLayout2.setLayoutParams(lp2);
                               TextView tv4=new  TextView(this);
                           	     tv4.setId(0);
                           	     tv4.setTextColor(getResources().getColor(R.color.dark));
                           	     tv4.setGravity(Gravity.CENTER_VERTICAL);
                                  tv4.setTextSize(18);
                                  tv4.setPadding(DensityUtil.px2dip(this,7), 0, 0, 0);
                       		LinearLayout.LayoutParams tvparam5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,0);
                               tv4.setLayoutParams(tvparam5);
                               tv4.setText("答复部门：");
                               tv4.setBackgroundColor(Color.WHITE);
                               TextView tv5=new  TextView(this);
                              	     tv5.setId(0);
                                      LinearLayout.LayoutParams tvparam6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,0);
                                      tv5.setLayoutParams(tvparam6);
                                      // A non-empty person wins. With person "" and DutyPerson
                                      // "X", the row shows "X"; DutyPerson is read only in that
                                      // case.
                                      if(!twoQuestionData.get(i).get("person").toString().equals(""))
                                     {
                                      tv5.setText(twoQuestionData.get(i).get("person").toString());
                                       }
                                     else
                                     {
                                      tv5.setText(twoQuestionData.get(i).get("DutyPerson").toString());
                                        }
                                      tv5.setTextSize(17);
                                      tv5.setBackgroundColor(Color.WHITE);
                                        
                                      lLayout2.addView(tv4);
                                      lLayout2.addView(tv5);
                                      
                                      LinearLayout lLayout3 = new LinearLayout(this);//答复时间
                                    	 LinearLayout.LayoutParams lp3 = 
                                    	   new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                         lLayout3.setGravity(Gravity.CENTER_VERTICAL);
                                         lLayout3.setOrientation(LinearLayout.HORIZONTAL);
                                         lLayout3.setBackgroundColor(Color.WHITE);
                                         lLayout3.setLayoutParams(lp3);
                                               TextView tv6=new  TextView(this);
                                           	     tv6.setId(0);
                                           	     tv6.setTextColor(getResources().getColor(R.color.dark));
                                           	     tv6.setGravity(Gravity.CENTER_VERTICAL);
                                           	     tv6.setTextSize(18);
                                                 LinearLayout.LayoutParams tvparam7 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0);
                                                  tv6.setLayoutParams(tvparam7);
                                                  tv6.setText("答复时间：");
                                                  tv6.setPadding(DensityUtil.px2dip(this,7), 0, 0, 0);
                                                  tv6.setBackgroundColor(Color.WHITE);
                                                  TextView tv7=new  TextView(this);
                                                 	     tv7.setId(0);
                                                          LinearLayout.LayoutParams tvparam8 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0);
                                                       tv7.setLayoutParams(tvparam8);
                                                         tv7.setText(twoQuestionData.get(i).get("RespDate").toString());
                                          				 tv7.setTextSize(18);
                                          				tv7.setBackgroundColor(Color.WHITE);
                                                       lLayout3.addView(tv6);
                                                       lLayout3.addView(tv7);
                                     
                                            LinearLayout lLayout4 = new LinearLayout(this);//答复信息
                                                	      LinearLayout.LayoutParams lp4 = 
                                                	   new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                                      lLayout4.setGravity(Gravity.CENTER_VERTICAL);
                                                      lLayout4.setOrientation(LinearLayout.VERTICAL);
                                                      lLayout4.setLayoutParams(lp4);
                                                      lLayout4.setPadding(0, DensityUtil.px2dip(this,20), 0,0);
                                                      TextView tv8=new  TextView(this);
                                               	     tv8.setId(0);
                                               	     tv8.setPadding(DensityUtil.px2dip(this,5), 0, 0,DensityUtil.px2dip(this,20));
                                                    tv8.setTextColor(getResources().getColor(R.color.dark));
                                                    tv8.setGravity(Gravity.CENTER_VERTICAL);
                                                   tv8.setTextSize(18);
                                                 LinearLayout.LayoutParams tvparam9 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0);
                                                   tv8.setLayoutParams(tvparam9);
                                                   tv8.setText("答复信息");
                                                   TextView tv9=new  TextView(this);
                                                 	     tv9.setId(0);
                                                 	    tv9.setPadding(DensityUtil.px2dip(this,7), DensityUtil.px2dip(this,10), 0,DensityUtil.px2dip(this,5));
                                                          tv9.setTextColor(getResources().getColor(R.color.dark));
                                                          tv9.setGravity(Gravity.CENTER_VERTICAL);
                                                          tv9.setTextSize(17);
                                                          tv9.setLineSpacing(7, 1);
                                                          tv9.setTextColor(Color.BLACK);
                                                          tv9.setBackgroundColor(Color.WHITE);
                                                 LinearLayout.LayoutParams tvparam10 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0);
                                                   tv9.setLayoutParams(tvparam10);
                                                   tv9.setText(twoQuestionData.get(i).get("respcontent").toString());
                                                   lLayout4.addView(tv8);
                                                   lLayout4.addView(tv9);
                                          // The add order here fixes the on-screen order within
                                          // each block.
                                          mainlLayout.addView(numlLayout);
                                                      mainlLayout.addView(lLayout);
                                                      mainlLayout.addView(lLayout1);
                                                    mainlLayout.addView(lLayout2);
                                                     mainlLayout.addView(lLayout3);
                                   mainlLayout.addView(lLayout4);
        }
        // Added once, after the loop.
        linPutQuestion.addView(mainlLayout);
        
	}
	
	
	/**
	 * Keeps rating_score as the whole-number part of the bar's value.
	 */
	private class RatingBarChangeListener implements OnRatingBarChangeListener {  
       
        @Override  
        public void onRatingChanged(RatingBar ratingBar, float rating,  
                boolean fromUser) {  
            
            // String.valueOf of a float always has a '.', e.g. 3.5f gives "3.5". Cutting at the
            // dot gives "3", so half stars are dropped.
            int dot=String.valueOf(rating).lastIndexOf('.');
        	rating_score=String.valueOf(rating).substring(0, dot);
        	  text_rating.setText("评分:  "+rating_score+"分");
       
        }  
       
    }  
	
	/**
	 * Wires up the attachment list only when there is at least one attachment; otherwise
	 * linaccessory keeps its layout visibility.
	 */
	private void AddAccessory(){
		
		if(listDataAccessory.size()>0)
		{
			
			accessoryAdapter = new AccessoryAdapter(listDataAccessory, EmailMessageActivity.this);
			listViewAccessory.setAdapter(accessoryAdapter);
			listViewAccessory.setOnItemClickListener(accessoryOnitemClick);
			SysExitUtil.setListViewHeightBasedOnChildren(listViewAccessory);
			linaccessory.setVisibility(View.VISIBLE);
		}
	}
	
	private AdapterView.OnItemClickListener accessoryOnitemClick = new AdapterView.OnItemClickListener() 
	{																	  
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
			// Each row's map must contain fileurl. The URL opens with ACTION_VIEW, so another app
			// shows it, and ActivityNotFoundException is thrown if none can handle it.
			String url=((HashMap<String, Object>) accessoryAdapter.getItem(position)).get("fileurl").toString();
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			startActivity(viewIntent);
		}

	};
	
	/**
	 * Builds the access-code dialog. Submitting a blank code shows a toast; otherwise the code is
	 * saved and the letter is loaded with it. The close button and the back key both dismiss the
	 * dialog and finish the activity.
	 */
	private void AccessDialog(String dialogMsg)
    {
		dialog_accesscode = new AlertDialog.Builder(EmailMessageActivity.this).create();
	    View vView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.accesscode, null);

		Button back = (Button) vView.findViewById(R.id.dialogclose);
		edit_accesscode = (EditText) vView.findViewById(R.id.edit_accesscode);
		Button putaccess = (Button) vView.findViewById(R.id.putaccesscode);
       TextView textPrompt = (TextView) vView.findViewById(R.id.textPrompt);
       textPrompt.setText(dialogMsg);
		putaccess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The blank check trims, but the stored code below does not, so " abc " is sent
				// with its spaces.
				if(edit_accesscode.getText().toString().trim().equals(""))
				{
					Toast.makeText(EmailMessageActivity.this, "查询码不能为空", Toast.LENGTH_LONG).show();
				}
				else
				{
				accesscode=edit_accesscode.getText().toString();
				GetSeekCode(true);
				}
			}
		});
		
				
				
		back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog_accesscode.dismiss();
						finish();
					}
				});
		
		dialog_accesscode.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getRepeatCount() == 0)) {
					dialog_accesscode.dismiss();
					finish();
				}
				return false;
			}
		});
		dialog_accesscode.show();
		// let the soft keyboard appear for the EditText in the dialog
		dialog_accesscode.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Set after show(), once the dialog window has been created.
		dialog_accesscode.setContentView(vView);

	}
	/**
	 * Created with the activity, so messages run on the main thread. Only what = 1 is used: it
	 * closes any open progress dialog and toasts msg.obj, which must be a String.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 1:
				if (ProgressDialogUtils.isShow()) {
					ProgressDialogUtils.dismissProgressDialog();
				}
				Toast.makeText(EmailMessageActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Opens a verifying dialog, then runs the same load as a public letter, now carrying the
	 * stored accesscode.
	 */
	private void GetSeekCode(final boolean showLoading) {
		
			if (showLoading) {
				ProgressDialogUtils.showProgressDialog(EmailMessageActivity.this,"正在验证...");
			}
			ServerLoadData(true, true, false, true, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the registration in onCreate.
		SysExitUtil.RemoveActivity(EmailMessageActivity.this);
	}
		
}
