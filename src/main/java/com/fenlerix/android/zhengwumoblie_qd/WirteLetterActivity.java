/*
 * Lets a user write a letter to the department passed in by the launching Intent, attach pictures
 * and submit the letter as one XML document to a web service method. onCreate wires the form,
 * fills fields from stored preferences and may show a login prompt; the question-type popup is
 * built once in onWindowFocusChanged, after layout. Captured or picked images arrive in
 * onActivityResult, are recompressed into small copies, counted against a 2 MB running total in
 * attachmentSize and appended to attachments, which the list adapter shows. The submit click
 * checks the form, builds the XML from the fields, secret, questionType and Base64 attachment
 * bodies, and hands it to WebServiceHelper with a SubmitCallback.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.bean.Attachment;
import com.fenlerix.android.bean.SwitchButton;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.BitmapUtil;
import com.fenlerix.android.utils.PrefsUtil;
import com.fenlerix.android.widget.AttachmentPicker;
import com.fenlerix.android.widget.PickerCallback;
import com.fenlerix.android.widget.PickerItem;
import com.fenlerix.android.widget.UserListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import fenlerix.mobile.governmentwebsite.R;

/**
 * Implements View.OnClickListener itself, so the back, attach and submit views all route through
 * onClick by view id.
 */
public class WirteLetterActivity extends Activity implements View.OnClickListener {
	private LinearLayout					rootLayout;
	private LinearLayout					backLayout;
	private TextView		 				titleView;
	private EditText 						phoneEdit;
	private EditText						addressEdit;
	private EditText						emailEdit;
	private EditText						mobileEdit;
    EditText                                typeEdit;
	private EditText						titleEdit;
	private EditText						contentEdit;
    private EditText                        userNameEdit;
	private Button							submitButton;
	private Button							attachButton;
	private ScrollView						scrollView;
	String     								questionType;
	ListView 								attachmentList;
	AttachmentAdapter						attachmentAdapter;
	List<Attachment> 						attachments;
	List<String> 							questionTypes;
	LinearLayout selectLayout;
	private int popupWidth;
	PopupWindow popupWindow;
	private Boolean pendingFlag;
	/**
	 * Written as the IsSecret value on submit; the switch setup in onCreate keeps it in step with
	 * publicSwitch.
	 */
	int secret;
	private String mark;
	private String dutyPerson;
	String queryCode; 										//查询码
	private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
	Dialog loginDialog;
	/**
	 * Running total, in bytes, of the compressed copies accepted so far. Both image paths add to
	 * it, and they take the size back off when the total would reach 2 MB.
	 */
	private long attachmentSize = 0;
	SwitchButton publicSwitch;
	private AttachmentPicker attachmentPicker;
	ProgressDialog progressDialog;
	
	/**
	 * Returns the count from available() on a fresh stream, which for a regular file opened at its
	 * start is its length. When the file is absent it creates an empty one, logs and returns 0.
	 */
	private static long getFileSize(File file) throws IOException{
		long size = 0 ;
		if(file.exists()){
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		}
		else{
			file.createNewFile();
			Log.e("获取文件大小","文件不存在!");
		}
		return size;
	}

	// 显示查询码提示框
	static void showQueryCodeDialog(WirteLetterActivity activity) {
		// Reads queryCode from the given activity, so that field must be set before this is
		// called; the confirm button's listener also receives the activity.
		View view = activity.getLayoutInflater().inflate(R.layout.activity_dialog,
				(ViewGroup) activity.findViewById(R.id.dialog));
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialogtitle);
		dialogTitle.setText("提示");
		TextView dialogTip = (TextView) view.findViewById(R.id.dialogtip);
		dialogTip.setText("请牢记查询码：" + activity.queryCode);
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setPositiveButton("确定", new QueryCodeConfirmListener(activity))
		.create();
		dialog.setView(view, -1, -1, -1, -1);
		dialog.show();
	}

	// 转义XML特殊字符
	static String escapeXml(String text) {
		// Ampersands are replaced first so the entities made by later steps are not escaped again:
		// "a<b&c" becomes "a&lt;b&amp;c", while escaping '<' first would give "a&amp;lt;b&amp;c".
		// Null comes back as null, which string concatenation writes as "null".
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			
			String status=Environment.getExternalStorageState(); 
			if(!status.equals(Environment.MEDIA_MOUNTED)){ 
				Toast.makeText(WirteLetterActivity.this, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String path = Environment.getExternalStorageDirectory().toString();
			
			String strImgPath;
			if(data.getData() == null){
				Attachment attachment = new Attachment();
				DateFormat format = new DateFormat();
				// The name has one-second resolution and is used both for the DCIM file and as the
				// base of the small_ copy.
				String fileName = format.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))+".jpg";

				Bundle bundle = data.getExtras();
				if(bundle != null){
					Bitmap b = (Bitmap) bundle.get("data");
					strImgPath = path + "/DCIM/Camera";
					File f = new File(strImgPath);
					if (!f.exists()) {
						f.mkdirs();
					}
					// The bundled Bitmap is first written at full quality into DCIM/Camera, then
					// decoded back through BitmapUtil before the smaller copy is made.
					strImgPath = path + "/DCIM/Camera/" + fileName;

					try {
						FileOutputStream fout = new FileOutputStream(strImgPath);
						b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						fout.close();
						
						b = BitmapUtil.decodeFile(strImgPath);
						
						File avatarFolder = new File(path+"/GovernmentMobile/Picture");						
						if(!avatarFolder.exists())
							new File(path+"/GovernmentMobile/Picture").mkdirs();
						
						// This quality-40 JPEG copy is the file that is measured, recorded as the
						// path and later uploaded.
						FileOutputStream dest_stream = new FileOutputStream(new File(path+"/GovernmentMobile/Picture/small_" + fileName));
						b.compress(Bitmap.CompressFormat.JPEG, 40, dest_stream);
						dest_stream.close();
						
						attachment.setFileName(fileName);
						
						//得到压缩后的图片大小
						File file_dest = new File(path+"/GovernmentMobile/Picture/small_" + fileName);
						long fileSize = getFileSize(file_dest);
						attachmentSize += fileSize;
						
						// The cap is 2*1024*1024 = 2,097,152 bytes, and reaching it exactly also
						// rejects. With 1,900,000 bytes already held, a 300,000-byte copy gives
						// 2,200,000, so the 300,000 is taken back off and the image is not added.
						// The small_ file stays on disk.
						if(attachmentSize >= (2*1024*1024)){
							attachmentSize -= fileSize;
							Toast.makeText(WirteLetterActivity.this, "发送附件最大2M", Toast.LENGTH_SHORT).show();
							return;
						}
						
						//指定压缩后的路径
						attachment.setFileSize(fileSize);
						attachment.setFilePath(path+"/GovernmentMobile/Picture/small_" + fileName);
					}catch(FileNotFoundException e){
						// A failure while writing or measuring leaves the list unchanged; the
						// total is untouched because the size is added only after measuring
						// succeeds.
						e.printStackTrace();
						return;
					}catch(Exception e){
						e.printStackTrace();
						return;
					}
					
					// Reached only after the size check passes. The adapter is refreshed before
					// the list is resized, so the height is computed with the new row included.
					attachments.add(attachment);
					attachmentAdapter.notifyDataSetChanged();
					
					ListHeightUtil.setListViewHeight(attachmentList);
				}
			}
			else{
				Uri fileUri = data.getData();
				
				if(fileUri != null){
					
				    // The projection order fixes the column indices read below.
				    Cursor c = getContentResolver().query(fileUri, new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME }, null, null, null);
					
					if (c != null && c.moveToFirst()) {
						Attachment attachment = new Attachment();
				    	
				    	// Cursor columns are read by position in the order the query asks for:
				    	// column 1 is the file path, 2 the size and 3 the name.
				    	String name = c.getString(3);
				    	attachment.setFileName(name);
				    	File file = new File(c.getString(1));
				    	
				    	// Decoded from the original gallery path and recompressed at quality 40,
				    	// the same way as camera images.
				    	Bitmap b = BitmapUtil.decodeFile(c.getString(1));
					    
						try {
							File avatarFolder = new File(path+"/GovernmentMobile/Picture");						
							if(!avatarFolder.exists())
								new File(path+"/GovernmentMobile/Picture").mkdirs();
							
							FileOutputStream dest_stream = new FileOutputStream(new File(path+"/GovernmentMobile/Picture/small_" + file.getName()));
							b.compress(Bitmap.CompressFormat.JPEG, 40, dest_stream);
							dest_stream.close();
							
							long fileSize;
							fileSize = getFileSize(new File(path+"/GovernmentMobile/Picture/small_" + file.getName()));
							attachmentSize += fileSize;
							
							if(this.attachmentSize >= (2*1024*1024)){
								attachmentSize -= fileSize;
								Toast.makeText(WirteLetterActivity.this, "发送附件最大2M", Toast.LENGTH_SHORT).show();
								return;
							}
							
							// The stored size is MediaStore's SIZE of the original, while the cap
							// above counted the compressed copy and the path points to that copy.
							attachment.setFileSize(c.getLong(2));
							c.close();
							attachment.setFilePath(path+"/GovernmentMobile/Picture/small_" + file.getName());
						}catch(FileNotFoundException e){
							e.printStackTrace();
							return;
						}catch(Exception e){
							e.printStackTrace();
							return;
						}
						
						attachments.add(attachment);
						attachmentAdapter.notifyDataSetChanged();
						
						ListHeightUtil.setListViewHeight(attachmentList);
				    }
				}
				
			}


		}
	}
	
	// 处理结果视图
	public Handler handler = new ResultHandler(this);

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.linback:{

			// ActivityHelper.removeActivity is called here and again in onDestroy.
			ActivityHelper.removeActivity(WirteLetterActivity.this);
			finish();
			break;
		}
		case R.id.xfujian:{
			attachmentPicker.show(v);
			break ;
		}
		
		// The checks run in order. The first one that fails shows a toast and breaks out of the
		// switch, so nothing is sent.
		case R.id.button_putquestion: {
			String xmlHeader = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			
			//判断输入的标题是否为空
			if(titleEdit.getText().toString().equals("")){
				Toast.makeText(WirteLetterActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			//判断输入的表内容是否为空
			if(this.contentEdit.getText().toString().equals("")){
				Toast.makeText(WirteLetterActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			//用户名不能为空
            if(userNameEdit.getText().toString().equals("")){
                Toast.makeText(WirteLetterActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                break;
            }

			//选择提问类型
			if(typeEdit.getText().toString().equals("选择提问类型")){
				Toast.makeText(WirteLetterActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
				break;
			}
			
			//验证手机号码
			if (typeEdit.getText().toString().equals("投诉")) {
				if (mobileEdit.getText().toString().equals("")) {
					Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
					break;
				}
				if (mobileEdit.getText().toString().length() != 11) {
					Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			// Shown before the XML is built and not cancelable (last argument false); it is still
			// open when onClick returns.
			progressDialog = ProgressDialog.show(this, "", "数据提交，请稍后...",true, false); 			
			String uuid;			//识别码
			TelephonyManager TelephonyMgr;
			
			TelephonyMgr = (TelephonyManager)WirteLetterActivity.this.getSystemService(Context.TELEPHONY_SERVICE); 
			// The getDeviceId result is written into both IPAddress and DeviceID below.
			uuid = TelephonyMgr.getDeviceId();//获取设备号    
			
		    // xml 提交数据
			String items="";
			// Each field becomes <attribute id=... des=...>value</attribute> inside one <element>.
			// Typed fields go through escapeXml, while uid, DutyPerson, IsSecret, Questyle and the
			// device id are inserted as they are.
			items += xmlHeader;
			items += "<root>";
			
			//信件信息
			items += "<element des=\"信件信息\">";
			//添加用户id
			items +=	"<attribute id=" + "\"uid\"" + " des=\"用户ID\">";
			items +=    PrefsUtil.getString(this, "user_guid", "").toString();
			items +=	"</attribute>";
			
			//用户姓名
			items +=	"<attribute id=" + "\"username\"" + " des=\"用户姓名\">";
			items +=    escapeXml(userNameEdit.getText().toString());
			items +=	"</attribute>";
			
			//添加性别
			items +=	"<attribute id=" + "\"sex\"" + " des=\"性别\">";
			// Sex is sent as an empty attribute.
			items +=	"</attribute>";
			
			//添加用户地址
			items +=	"<attribute id=" + "\"address\"" + " des=\"地址\">";
			items +=    escapeXml(addressEdit.getText().toString());
			items +=	"</attribute>";
			
			//添加邮箱
			items +=	"<attribute id=" + "\"email\"" + " des=\"邮箱\">";
			items +=    escapeXml(emailEdit.getText().toString());
			items +=	"</attribute>";
			
			//添加固话
			items +=	"<attribute id=" + "\"phone\"" + " des=\"固话\">";
			items +=    escapeXml(phoneEdit.getText().toString());
			items +=	"</attribute>";
			
			//添加手机
			items +=	"<attribute id=" + "\"mobile\"" + " des=\"手机\">";			
			items +=    escapeXml(mobileEdit.getText().toString());
			items +=	"</attribute>";
			
			//添加标题
			items +=	"<attribute id=" + "\"Title\"" + " des=\"标题\">";
			items +=    escapeXml(titleEdit.getText().toString());
			items +=	"</attribute>";
			
			//添加收信部门，即DutyPerson
			items +=	"<attribute id=" + "\"DutyPerson\"" + " des=\"收信部门\">";
			items +=    dutyPerson;
			items +=	"</attribute>";
			
			//添加是否公开
			items +=	"<attribute id=" + "\"IsSecret\"" + " des=\"是否公开\">";
			items +=    secret;
			items +=	"</attribute>";
			
			//添加提问类型
			items +=	"<attribute id=" + "\"Questyle\"" + " des=\"问题类型\">";
			items +=    questionType;
			items +=	"</attribute>";
			
			//添加ip地址
			items +=	"<attribute id=" + "\"IPAddress\"" + " des=\"IP\">";
			items +=    uuid;
			items +=	"</attribute>";
			
			//添加设备号
			items +=	"<attribute id=" + "\"DeviceID\"" + " des=\"设备ID\">";
			items +=    uuid;
			items +=	"</attribute>";

			//添加内容
			items +=	"<attribute id=" + "\"Content\"" + " des=\"提问内容\">" + "<![CDATA[" + contentEdit.getText().toString().replace("]]>", "]]]]><![CDATA[>") + "]]>" +	"</attribute>";
			
			//add mobileType,0:网页; 1:网页移动版; 2:安卓; 3:ios
			items +=	"<attribute id=" + "\"mobileType\"" + " des=\"0:网页;1:网页移动版;2:安卓;3:ios\">";
			// Fixed to 2, the Android code listed in the attribute's des.
			items +=    "2";
			items +=	"</attribute>";

			items += "</element>";
			
			
			// 信件附件
			try{
				// Each file is read whole into memory in 1024-byte chunks and Base64-encoded with
				// NO_WRAP. Every attachment gets its own <attachments> wrapper.
				for(int idx = 0; idx < attachments.size(); idx ++){
					
					FileInputStream fis = new FileInputStream(this.attachments.get(idx).getFilePath());
					
					ByteArrayOutputStream output = new ByteArrayOutputStream();
				
					byte[] buffer = new byte[1024];
					
					int n = 0;
					
					while(-1 != (n = fis.read(buffer))){
						output.write(buffer, 0, n);
					}
					fis.close();
				
					String encdingStr = Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
					// The type is the text after the last dot, e.g. "jpg". A name with no dot
					// gives lastIndexOf -1, so +1 yields 0 and the whole name is used.
					String type = attachments.get(idx).getFileName().substring(attachments.get(idx).getFileName()
												.lastIndexOf(".")+1, attachments.get(idx).getFileName().length());
					
					items += "<attachments des=\"附件区\">";
					items += "<attachment>";
					//添加附件名称
					items += "<attribute id=" + "\"fileName\"" + " des=\"附件名称\">" + "<![CDATA[" + attachments.get(idx).getFileName() + "]]>" +	"</attribute>";
					//添加附件类型
					items += "<attribute id=" + "\"fileType\""+ " des=\"附件类型\">"+ "<![CDATA[" + type + "]]>" + "</attribute>";
					//添加附件内容
					items += "<attribute id=" + "\"content\"" + " des=\"附件内容\">" + "<![CDATA[" + encdingStr + "]]>" +	"</attribute>";
					items += "</attachment>";
					items += "</attachments>";	
					
				}
			} catch (FileNotFoundException e){
				e.printStackTrace();
			}
			catch (IOException e){
				e.printStackTrace();
			}
			
			
			items += "</root>";	

			String method = "SaveSubmitDataByWeb";
			String wsdlUrl = "https://govmail.example/ProjectWebService/WebService/ZFXXWebService.asmx";
			
			HashMap<String, String> params = new HashMap<String, String>();
			// The whole document is sent as the single infoXml parameter. The reply is handled by
			// SubmitCallback, not here.
			params.put("infoXml", items);
			
			WebServiceHelper.callWebService(wsdlUrl, method, params, new SubmitCallback(WirteLetterActivity.this));

			break;
			}

		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letter_activity1);		
		
		Intent i = getIntent();
		
		// The DutyPerson extra is both the title bar text and the DutyPerson value submitted; Mark
		// decides whether the login prompt appears.
		dutyPerson = i.getStringExtra("DutyPerson");
		
		mark = i.getStringExtra("Mark");
		

		String[] questiontype = getResources().getStringArray(R.array.quewtiontype);

		questionTypes = new ArrayList<String>();
		// Arrays.asList returns a fixed-size list backed by the resource array and replaces the
		// ArrayList just created; this list feeds the type popup.
		questionTypes = Arrays.asList(questiontype);

		attachments = new ArrayList<Attachment>();
		pendingFlag = false;

		backLayout 	= (LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(this);

		titleView 	= (TextView) findViewById(R.id.bar_title);
		titleView.setText(dutyPerson);
	

		// 是否公开;
		publicSwitch = (SwitchButton) findViewById(R.id.switchButton_public);
		// Letters start as public; the listener is set first so that secret follows.
		publicSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
		publicSwitch.setChecked(true);
		
		titleEdit 			= (EditText) findViewById(R.id.email_title);
		contentEdit 		= (EditText) findViewById(R.id.email_contents);
		
		userNameEdit 		= (EditText) findViewById(R.id.emailuser);
		phoneEdit			= (EditText) findViewById(R.id.fixed);
		addressEdit 		= (EditText) findViewById(R.id.address);
		emailEdit 			= (EditText) findViewById(R.id.eemail);
		mobileEdit 			= (EditText) findViewById(R.id.phonenumber);
		submitButton 		= (Button) findViewById(R.id.button_putquestion);
		
		submitButton.setOnClickListener(this);

		attachmentList 		= (ListView) findViewById(R.id.addfujian);
		attachmentAdapter 	= new AttachmentAdapter(this);
		attachmentList.setAdapter(attachmentAdapter);

		scrollView 			= (ScrollView) findViewById(R.id.scroll);
		rootLayout 			= (LinearLayout) findViewById(R.id.linroot);
		
		//选择附件按钮
		attachButton = (Button) findViewById(R.id.xfujian);
		attachButton.setOnClickListener(this);
		
		attachmentPicker = new AttachmentPicker(this);
		attachmentPicker.setCallback(pickerListener);

		
		// A stored nick name fills the user name and locks the field; a stored email is filled but
		// stays editable.
		if(PrefsUtil.getString(this, "nick_name", "") != null && !PrefsUtil.getString(this, "nick_name", "").equals("")){
			userNameEdit.setText(PrefsUtil.getString(this, "nick_name", ""));
			userNameEdit.setTextColor(Color.BLACK);
			userNameEdit.setEnabled(false);
		}
		
		if(PrefsUtil.getString(this, "user_email", "") != null && !PrefsUtil.getString(this, "user_email", "").equals("")){
			emailEdit.setText(PrefsUtil.getString(this, "user_email", ""));
			emailEdit.setTextColor(Color.BLACK);
		}
		
		if(PrefsUtil.getString(this, "user_phone", "") != null){
			mobileEdit.setText(PrefsUtil.getString(this, "user_phone", ""));
			mobileEdit.setTextColor(Color.BLACK);
		}

		attachmentPicker.addItem(new PickerItem(this, "相机",
				R.drawable.xiangji));
		attachmentPicker.addItem(new PickerItem(this, "图库",
				R.drawable.tuku));
		
		// The prompt appears only when the activity was launched with Mark "wirteletter" and no
		// user_guid is stored. Its buttons get close, login and anonymous listeners, and a key
		// listener is set on the dialog.
		if(mark.equals("wirteletter") 
				&& (PrefsUtil.getString(this, "user_guid", "").equals("") || PrefsUtil.getString(this, "user_guid", "") == null)){
			loginDialog = new AlertDialog.Builder(this).create();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View view = inflater.inflate(R.layout.putquestion_dialog, null);
			Button closeBtn = (Button)view.findViewById(R.id.close_dialog);
			closeBtn.setOnClickListener(new CloseDialogListener(this));
			Button loginBtn = (Button)view.findViewById(R.id.dialog_login);
			loginBtn.setOnClickListener(new LoginClickListener(this));	
			Button anoniBtn = (Button)view.findViewById(R.id.anonymous);
			anoniBtn.setOnClickListener(new AnonymousClickListener(this));
			
			loginDialog.setOnKeyListener(new DialogKeyListener(this));
			// Shown before setContentView because AlertDialog installs its own content when first
			// shown, which would replace a view set earlier. Clearing FLAG_ALT_FOCUSABLE_IM lets
			// the soft keyboard work with the dialog.
			loginDialog.show();			
	    	loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    	loginDialog.setContentView(view);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Once a user_guid is stored, for example after returning from logging in, the pending
		// login prompt is dismissed.
		if (!(PrefsUtil.getString(this, "user_guid", "").equals("")) && PrefsUtil.getString(this, "user_guid", "") != null){
			if(loginDialog != null){
				loginDialog.dismiss();
			}

		}
	}
	
    // 初始化
    boolean initialized = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs at most once per instance because initialized is set at the end. It runs here
        // rather than in onCreate because selectLayout.getWidth() is 0 until layout has happened,
        // and the popup takes that width.
        while (! initialized) {
            selectLayout = (LinearLayout) findViewById(R.id.lin_select);
            typeEdit = (EditText) findViewById(R.id.edit_type);

            // 类型点击事件
            typeEdit.setOnClickListener(new TypeClickListener(this));

            // 弹窗宽度
            popupWidth = selectLayout.getWidth();

            // 显示弹窗
            selectLayout.setOnClickListener(new SelectClickListener(this));

            // 弹窗
            View v = getLayoutInflater().inflate(R.layout.userlistview, null);
            ListView view = (ListView) v.findViewById(R.id.user_list);

            // The adapter receives the question types and this activity's handler.
            userAdapter = new UserListAdapter(this, questionTypes, handler);
            view.setAdapter(userAdapter);

            // 弹出窗口
            popupWindow = new PopupWindow(v, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);

            // 关闭监听 恢复背景
            popupWindow.setOnDismissListener(new PopupDismissListener2(this));

            // With outside touches enabled, a background drawable is what lets a touch outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            initialized = true;
        }
    }

	/**
	 * Assigned in onWindowFocusChanged and null before the first focus change.
	 */
	UserListAdapter userAdapter;
	/**
	 * Created during field initialization, before onCreate runs, and passed to attachmentPicker
	 * there.
	 */
	PickerCallback pickerListener = new AttachmentPickerCallback(this);

}
