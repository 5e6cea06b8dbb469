/*
 * Collects a letter for a government mailbox and sends it as one XML string to a SOAP web service,
 * which answers with a query code shown to the user. The letter holds the receiving unit, question
 * type, name, phone, title, content, a public flag and picture attachments. Camera and gallery
 * pictures arrive through onActivityResult and are re-saved as compressed copies under external
 * storage; their paths go into the attachments list, and submitEmail later reads and
 * Base64-encodes those files. The question types are fetched from the same service on each tap of
 * the type field, and the chosen id is kept in questionType. onCreate must run first because it
 * builds the lists, adapters and views that every other handler uses; onResume fills and locks the
 * name field once a user id is stored in preferences.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.bean.SwitchButton;
import com.fenlerix.android.utils.BitmapUtil;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 写信页面
 */

public class WirteLetterActivity1 extends Activity implements View.OnClickListener {

	/**
	 * Points at the live instance: set in onCreate and cleared in onDestroy only while it still
	 * points at this object, so destroying an older instance never clears a newer one.
	 */
	public static WirteLetterActivity1 currentInstance=null;
	 private LinearLayout backLayout;
	 EditText receiverEdit;
	 private Button addUnitButton;
	 EditText questionTypeEdit;
	 private Button putEmailButton;
	 private EditText titleEdit;
	 private EditText userNameEdit;
	 private Button attachButton;
	 LinearLayout attachmentLayout;
	 private EditText contentEdit;
	 private LinearLayout cameraLayout;
	 private LinearLayout pictureLayout;
	 private Button replyButton;
	 private LinearLayout sendLayout;
	 private EditText phoneEdit;
	 private com.fenlerix.android.widget.AttachmentPicker attachmentPicker;
	 /**
	  * Running byte total of the compressed copies accepted so far. An addition is rolled back
	  * when it would bring the total to 2*1024*1024 = 2097152 bytes or more.
	  */
	 private long totalAttachmentSize = 0;
	 Dialog loginDialog;
	 Dialog typeDialog;
	 View popupView;//弹出选择框widget
	 ListView messageList;//消息列表
	 ScrollView scrollView;
	 SwitchButton publicSwitch;
	 /**
	  * Holds the question types shown in the type dialog; it is cleared and refilled from the
	  * service on every tap of the type field.
	  */
	 List<com.fenlerix.android.bean.QuestionType> typeList;
	 com.fenlerix.android.adapter.QuestionTypeAdapter typeAdapter;
	 /**
	  * Holds the attachments in the order they were added; submitEmail reads each item's path and
	  * name to build an attachments block.
	  */
	 List<com.fenlerix.android.bean.Attachment> attachments;
	 AttachmentAdapter attachmentAdapter;
	 ListView attachmentList;
	 /**
	  * Holds the id of the chosen question type, set by itemClickListener and sent as Questyle; it
	  * is null until a row is picked.
	  */
	 String questionType;
	 /**
	  * Holds the raw response string of a successful submit, shown by showQueryCodeDialog.
	  */
	 String queryCode;
	 
	 /**
	  * Holds 1 while the public switch is on (the default set in onCreate) and 0 while it is off;
	  * sent as IsSecret.
	  */
	 int secretState;//是否公开
	 RelativeLayout rootLayout,bottomLayout;
	 /**
	  * Runs on the main thread. Message 1 is posted after an attachment is added, so the scroll
	  * happens on a later loop turn rather than inside the same call that changed the list.
	  */
	 public Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 if (msg.what == 1) {
				 //添加附件后滚动到底部
				 scrollView.fullScroll(View.FOCUS_DOWN);
			 }
		 }
	 };
	 /**
	  * 提交信件
	  */
	 private void submitEmail()
	 {
		// The progress dialog stays up until the service callback dismisses it. Each free-text
		// field goes through escapeXml, and the content goes into a CDATA section instead.
		com.fenlerix.android.appframework.utils.ProgressDialogUtils.showProgressDialog(this, "正在发送，请稍后…");
		//获取唯一设备ID
		String IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    	// The document is root > element, holding attribute nodes keyed by id, followed by one
    	// attachments block per file. The sex, address and phone attributes are always sent empty.
    	String infoXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
    	infoXml += "<root>";
    	infoXml += "<element des=\"信件信息\">";
    	infoXml += "<attribute id=\"uid\" des=\"用户ID\">";             
		// Anonymous writers have no stored user_guid, so uid is sent empty for them.
		infoXml += PrefsUtil.getString(WirteLetterActivity1.this, "user_guid", "").toString();
		infoXml += "</attribute>";	
		infoXml += "<attribute id=\"username\" des=\"用户姓名\">";          
		infoXml += escapeXml(userNameEdit.getText().toString());
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"sex\" des=\"性别\"></attribute>";                                    
		infoXml += "<attribute id=\"address\" des=\"地址\"></attribute>";                                    
		infoXml += "<attribute id=\"email\" des=\"邮箱\">";            
		infoXml += escapeXml(PrefsUtil.getString(WirteLetterActivity1.this,"user_email", ""));
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"phone\" des=\"固话\"></attribute>";                               
		infoXml += "<attribute id=\"mobile\" des=\"手机\">";              
		infoXml += escapeXml(phoneEdit.getText().toString());
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"Title\" des=\"标题\">";               
		infoXml += escapeXml(titleEdit.getText().toString());
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"DutyPerson\" des=\"收信部门\">";          
		infoXml += escapeXml(receiverEdit.getText().toString());
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"IsSecret\" des=\"是否公开\">";           
		// Concatenation writes the int as its digit, 1 or 0.
		infoXml += secretState;
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"Questyle\" des=\"问题类型\">";          
		infoXml += questionType;
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"IPAddress\" des=\"IP\">";             
		// The same device id from TelephonyManager fills both the IPAddress and DeviceID
		// attributes.
		infoXml += IMEI;
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"DeviceID\" des=\"设备ID\">";           
		infoXml += IMEI;
		infoXml += "</attribute>";
		infoXml += "<attribute id=\"Content\" des=\"提问内容\"><![CDATA[";          
		// Any "]]>" in the content is split into "]]]]><![CDATA[>", which ends the CDATA section
		// just before ">" and opens a new one. For example "a]]>b" is sent as "a]]]]><![CDATA[>b",
		// and an XML parser reads it back as "a]]>b".
		infoXml += contentEdit.getText().toString().replace("]]>", "]]]]><![CDATA[>");
		infoXml += "]]></attribute>";
		infoXml += "<attribute id=\"mobileType\" des=\"0:网页;1:网页移动版;2:安卓;3:ios\">";   
		// Per the des text, 2 marks Android as the sending platform.
		infoXml += 2;
		infoXml += "</attribute>";                																								
		// element is closed before the attachments, so each attachments block is a sibling of
		// element directly under root.
		infoXml += "</element>";	
		//上传附件
		try {
		
			// The try wraps the whole loop. An unreadable file therefore stops the loop, and later
			// attachments are skipped, yet the letter is still sent with the blocks already
			// appended. Each file is read fully into memory before encoding.
			for(int i=0; i<attachments.size(); i++)
			{
				FileInputStream fs = new FileInputStream(attachments.get(i).getPath());
				//创建一个新的 byte 数组输出流
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				//创建读取缓冲区
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream. Each pass copies up to 1024 bytes, so a
				// 2500-byte file takes passes of 1024, 1024 and 452 bytes.
				while (true) { //逐个读取文件流中的内容到字节流中
					int len = fs.read(buffer);
					if (len < 0) {
						break;
					}
					byteStream.write(buffer, 0, len);
				}
				fs.close();
				
				// NO_WRAP keeps the Base64 text on one line with no line breaks inside the CDATA.
				String picValue = Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP);
				
				// The extension is the text after the last dot, e.g. "small_x.jpg" gives "jpg". A
				// name with no dot makes lastIndexOf return -1, so the whole name is used.
				String fileType = attachments.get(i).getName().substring(attachments.get(i).getName().lastIndexOf(".") + 1, attachments.get(i).getName().length());
				infoXml += "<attachments des=\"附件区\">";
				infoXml += "<attachment>";
				// Each attachment gets its own attachments wrapper rather than one shared wrapper.
				infoXml += "<attribute id=\"fileName\" des=\"附件名称\"><![CDATA["+ attachments.get(i).getName() +"]]></attribute>";
				infoXml += "<attribute id=\"fileType\" des=\"附件类型\"><![CDATA["+ fileType +"]]></attribute>";
				infoXml += "<attribute id=\"content\" des=\"附件内容\"><![CDATA["+ picValue +"]]></attribute>";
				infoXml += "</attachment>";	
				infoXml += "</attachments>";
			}		 			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// root is closed after the catch, so the request goes out even when reading an attachment
		// failed.
		infoXml += "</root>";
        HashMap<String,String> propertys = new HashMap<String, String>();
        propertys.put("infoXml",infoXml);
	
        // Sends a single property, infoXml, to SaveSubmitDataByWeb. The callback gets the response
        // string, and a null result is treated as a connection failure.
        WebServiceHelper.callWebService(
				"https://mail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
				"SaveSubmitDataByWeb", propertys,new WebServiceHelper.Callback() {							
					@Override
					public void callback(String result) {
						ProgressDialogUtils.dismissProgressDialog();
						// The progress dialog is already dismissed at this point, so after the
						// toast the form stays editable and Send can be tapped again.
						if (result == null) {
							Toast.makeText(WirteLetterActivity1.this,"无法连接服务器，请确认网络连接",Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							// The activity leaves ActivityHelper's registry here, but it only
							// finishes when the user confirms the query-code dialog.
							com.fenlerix.android.utils.ActivityHelper.removeActivity(WirteLetterActivity1.this);
							// Any non-null response, even an empty string, is taken as the query
							// code.
							queryCode = result;
							showQueryCodeDialog();
						} catch (Exception e) {
							Toast.makeText(WirteLetterActivity1.this,"无法连接服务器，请确认网络连接",Toast.LENGTH_SHORT).show();
						}
					}
				});
	 }	 

	 // 转义XML文本中的特殊字符
	 private static String escapeXml(String text) {
		 // A null input is returned as null, and the caller's string concatenation then writes the
		 // text "null".
		 if (text == null) {
			 return null;
		 }
		 // & is replaced first so that the & in the &lt; and &gt; just added is not escaped a
		 // second time: "a<b&c" becomes "a&lt;b&amp;c". Quotes are left alone because the values
		 // land in element text, not attribute values.
		 return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	 }

	 // 提示用户牢记查询码
	 private void showQueryCodeDialog() {
		 // Builds the dialog from the shared activity_dialog layout. Its only button finishes the
		 // activity, so the screen closes only after the user has seen the code.
		 View view = getLayoutInflater().inflate(R.layout.activity_dialog, (ViewGroup) findViewById(R.id.dialog));
		 ((TextView) view.findViewById(R.id.dialogtitle)).setText("提示");
		 ((TextView) view.findViewById(R.id.dialogtip)).setText("请牢记查询码：" + queryCode);
		 AlertDialog dialog = new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialogInterface, int which) {
				 finish();
			 }
		 }).create();
		 dialog.setView(view, -1, -1, -1, -1);
		 dialog.show();
	 }
	 
		/**
		 * Returns available() on a fresh stream at position 0 as the file's byte count. For a
		 * missing file it creates an empty one, logs, and returns 0.
		 */
		private static long fileSize(File f) throws IOException
		{
			long size = 0;
			if(f.exists())
			{
				FileInputStream fis = new FileInputStream(f);
				size = fis.available();
				fis.close();
			}
			else
			{
				f.createNewFile();
				Log.e("获取文件大小","文件不存在!");
			}
			return size;
		}
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode,
	            Intent data) {
	        // requestCode and resultCode are not checked. Each result is treated by what it
	        // carries: no Uri means a camera thumbnail in the extras, and a Uri means a gallery
	        // pick.
	        super.onActivityResult(requestCode, resultCode, data);

	        // A result with no intent adds nothing.
	        if(data!=null)
	    		{	//判断SD卡
	    			// Both branches write under the external storage root, so nothing is attempted
	    			// unless it is mounted.
	    			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    			{
	    				 Toast.makeText(WirteLetterActivity1.this, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
	    			}
	    			else
	    			{
	    				String filepath = Environment.getExternalStorageDirectory().toString();
	    				if(data.getData()==null)
	    				{//拍照          					
	    					com.fenlerix.android.bean.Attachment item = new com.fenlerix.android.bean.Attachment();
	    					DateFormat format=new DateFormat();
	    					Calendar c = Calendar.getInstance(Locale.CHINA);
	        				// Names the photo with the yyyyMMdd_HHmmss pattern plus ".jpg"; the
	        				// same name is used for the full copy and the small_ copy.
	        				String filename = format.format("yyyyMMdd_HHmmss", c) + ".jpg";
	    					Bundle bundle = data.getExtras();//拍照后获取
	        				if (bundle != null) 
	        				{
	                            // The "data" extra holds the bitmap returned by the camera when no
	                            // output Uri was passed, as with the bare ACTION_IMAGE_CAPTURE
	                            // intent started for request 1.
	                            Bitmap photo = (Bitmap) bundle.get("data");
	                            //保存原图
	                            File saveDir0 = new File(filepath+"/DCIM/Camera");
	          					if (!saveDir0.exists()) 
		       					{
	          						saveDir0.mkdirs();
	       					}
	          					// The bitmap is saved at JPEG quality 100 under DCIM/Camera. The
	          					// small copy is then made from that file, and only the small copy
	          					// is attached.
	          					String path0=filepath+"/DCIM/Camera/"+filename;
								FileOutputStream outStream;
								try {
									outStream = new FileOutputStream(path0);
									photo.compress(Bitmap.CompressFormat.JPEG,100, outStream);
									outStream.close();
	        							
	        							//生成缩略图
	      							Bitmap thumbPhoto = BitmapUtil.getSmallBitmap(path0);
	      							//保存文件
	      							File saveDir = new File(filepath+"/GovernmentMobile/Picture");
	      		  					if (!saveDir.exists()) 
	      		  					{
	      		  						saveDir.mkdirs();
	      		  					}
	      		  					// The attached file is this quality-40 copy named "small_"
	      		  					// plus the photo name; submitEmail later reads and uploads
	      		  					// this path.
	      		  					FileOutputStream outSmallStream = new FileOutputStream(new File(filepath + "/GovernmentMobile/Picture/small_" + filename));
	      		  					thumbPhoto.compress(Bitmap.CompressFormat.JPEG, 40, outSmallStream);
	      		  					outSmallStream.close();
	      		  							
	      		  					item.setName(filename);
	      		  					long size = fileSize(new File(filepath + "/GovernmentMobile/Picture/small_" + filename));
	      		  					// The limit counts the small copy's size. With 1992294 bytes
	      		  					// accepted and a 153600-byte copy, the sum is 2145894, which
	      		  					// is at least 2097152, so the size is taken back off, a toast
	      		  					// shows, and the item is not added. The small file stays on
	      		  					// disk.
	      		  					totalAttachmentSize += size;
		  							if(totalAttachmentSize >= 2*1024*1024)
		  							{
		  								totalAttachmentSize -= size;
		  								Toast.makeText(WirteLetterActivity1.this, "发送附件最大2M", Toast.LENGTH_SHORT).show();
		  								// Returning here skips adding the item and refreshing the
		  								// list below.
		  								return;
		  							}
		  							item.setSize(size);
		  							item.setPath(filepath + "/GovernmentMobile/Picture/small_" + filename);     
								} 
	        				catch (FileNotFoundException e) 
	        					{
									e.printStackTrace();
									// Both catches return before the add, so a failed save leaves
									// the attachments list unchanged.
									return;
								}
	        				catch (Exception e) 
	        					{
									e.printStackTrace();
									return;
								}
	        			
	        				// After the list changes, fitHeight sizes attachmentList to its rows
	        				// inside the ScrollView, the attachment area is shown, and message 1
	        				// asks the handler to scroll to the bottom.
	        				attachments.add(item);
	        				attachmentAdapter.notifyDataSetChanged();
	    					ListViewUtil.fitHeight(attachmentList);
	    					attachmentLayout.setVisibility(View.VISIBLE);
	    					handler.sendEmptyMessage(1);
	    				}
	    			}
	    			else
	    			{//打开图库
	    				    Uri uri = data.getData();
	    	                
	    	                if (uri != null) { 	                	
	    	                	 // The projection order fixes the column indexes read below: 1 is
	    	                	 // the file path, 2 the size and 3 the display name.
	    	                	 Cursor mediaCursor = this.getContentResolver().query(uri, new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
	    	                			MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME }, null, null, null);
	    	                     // A null cursor, or one with no rows, adds nothing.
	    	                     if (mediaCursor != null && mediaCursor.moveToFirst()) {
	    	        				com.fenlerix.android.bean.Attachment item = new com.fenlerix.android.bean.Attachment();
	        				 		// The media store's display name becomes the attachment name,
	        				 		// and so also the fileName and fileType that get uploaded.
	        				 		item.setName(mediaCursor.getString(3));
	        				 		File imgFile = new File(mediaCursor.getString(1));	        				 		
	        				 	 	Bitmap bmp = BitmapUtil.getSmallBitmap(mediaCursor.getString(1));
	        					
	        				 	 	//保存文件
								try {
									File saveDir = new File(filepath+"/GovernmentMobile/Picture");
		        				 	 	if (!saveDir.exists()) {
		        				 	 		saveDir.mkdirs();
		        				 	 	}
									// The small copy takes its name from the source file, so
									// picking the same picture again writes to the same small_
									// file.
									FileOutputStream outStream = new FileOutputStream(new File(filepath + "/GovernmentMobile/Picture/small_" + imgFile.getName()));
	        				 		bmp.compress(Bitmap.CompressFormat.JPEG, 40, outStream);	        				 		
	        				 		outStream.close();
	        				 		// Applies the same 2 MB rule as the camera branch, counting
	        				 		// the size of the small copy.
	        				 		totalAttachmentSize += fileSize(new File(filepath + "/GovernmentMobile/Picture/small_" + imgFile.getName()));
		        				 	if(totalAttachmentSize >= 2*1024*1024)
		        					{
		        						totalAttachmentSize -= fileSize(new File(filepath + "/GovernmentMobile/Picture/small_" + imgFile.getName()));
		        						Toast.makeText(WirteLetterActivity1.this, "发送附件最大2M", Toast.LENGTH_SHORT).show();
		        						return;
		        					}
		        				 	// The size stored on the item is the original picture's
		        				 	// media-store SIZE, while the running total counts the small
		        				 	// copy.
		        				 	item.setSize(mediaCursor.getLong(2));
		        				 	mediaCursor.close();
		        				 	item.setPath(filepath+"/GovernmentMobile/Picture/small_"+imgFile.getName());
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									return;
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}	        				 	 	
	    	        			
	    	        			attachments.add(item);
	    	        			
	        				 	attachmentAdapter.notifyDataSetChanged();
	        				 	ListViewUtil.fitHeight(attachmentList);
	        					attachmentLayout.setVisibility(View.VISIBLE);
	        					handler.sendEmptyMessage(1);
	    	                    }
	    	                }
	    	                
	    			    }
	    		    }
		        }
	    }
	@Override
	public void onClick(View v) {
		// Dispatches on view id for every view registered in onCreate. The receiving-unit field
		// and the add button both open AddresseeActivity.
		switch(v.getId())
		{
			case R.id.linback:
				// The activity is removed from ActivityHelper's registry before it finishes.
				com.fenlerix.android.utils.ActivityHelper.removeActivity(this);
				finish();		
				break;					
			case R.id.xfujian:
				// The picker offers the camera and gallery items; the user's choice comes back
				// through pickerListener.onSave.
				attachmentPicker.show(v);
				break;
			case R.id.recvunit:
			case R.id.addUnit:				
				startActivity(new Intent(WirteLetterActivity1.this, AddresseeActivity.class));
				overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
				break;
			case R.id.edit_type:		
				// The list is cleared before each fetch so repeated taps do not add duplicate
				// types.
				typeList.clear();
				//弹出选问题分类对话框
				typeDialog = new AlertDialog.Builder(WirteLetterActivity1.this).create();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
				this.popupView = inflater.inflate(R.layout.putreservationmessage, null);
				messageList = (ListView)this.popupView.findViewById(R.id.messageList);
				//设置属性(dialog)
				typeDialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						switch (keyCode) {
							case  KeyEvent.KEYCODE_BACK:
								typeDialog.cancel();
								break;
							default:
								break;
						}				
						// Returning false lets the dialog's own key handling run as well after
						// cancel.
						return false;
					}		  
				});
				Window window = typeDialog.getWindow();
				WindowManager.LayoutParams typepmParams = window.getAttributes();
				window.setGravity(Gravity.CENTER);
				window.setAttributes(typepmParams);    				
 			    typeDialog.setCanceledOnTouchOutside(true);
				com.fenlerix.android.appframework.utils.ProgressDialogUtils.showProgressDialog(this, "加载数据,请稍后…");
				// Sends GetAllQuestionStyleByWeb with no parameters. The dialog is shown only from
				// inside the callback, after the list is ready.
				WebServiceHelper.callWebService(
					"http://mail.example/ProjectWebService/WebService/ZFXXWebService.asmx",
					"GetAllQuestionStyleByWeb",new HashMap<String,String>(),new WebServiceHelper.Callback() {						
							@Override
							public void callback(String result) {
								ProgressDialogUtils.dismissProgressDialog();
								
								try {
									com.fenlerix.android.bean.QuestionType item;
									// Any exception thrown while parsing or building the list
									// lands in the catch: a toast is shown and the dialog is never
									// displayed.
									List<com.fenlerix.android.bean.QuestionType>datalist = com.fenlerix.android.jsonparse.GetAllQuestionStyleByWeb.ParseData(result);
									for(int i=0;i<datalist.size();i++)
									{
										item = new com.fenlerix.android.bean.QuestionType();
										String parentName = datalist.get(i).getName();
										item.setName(parentName);
										// Each service entry becomes a top-level type with an
										// empty parent; only its name and id are copied.
										item.setParent("");
										item.setId(datalist.get(i).getId());
										typeList.add(item);
									}
									typeAdapter = new com.fenlerix.android.adapter.QuestionTypeAdapter(WirteLetterActivity1.this, typeList);
									messageList.setAdapter(typeAdapter);	
									ListViewUtil.fitHeight(messageList);
									messageList.setOnItemClickListener(itemClickListener);
									typeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);	
									typeDialog.show();//弹出对话框
									// This is called after show because AlertDialog installs its
									// own layout the first time it is shown, which would replace
									// any content set earlier.
									typeDialog.setContentView(popupView);		 
								} catch (Exception e) {
									Toast.makeText(WirteLetterActivity1.this,"数据获取异常,请稍后重试",Toast.LENGTH_SHORT).show();	    
								}
							}
							
							
						});
				break;
			case R.id.linCamera:
				
				// Request code 1 is the camera and 2 the gallery, though onActivityResult tells
				// them apart by the data Uri, not by the code.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),1);
				break;
			case R.id.linPic:
				
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT); 
                startActivityForResult(intent, 2);
				break;
			case R.id.linSend://发送信件
				{
					// The checks run in form order and stop at the first empty field, each with
					// its own toast. A phone number is required only when the question type id is
					// "3".
					if(receiverEdit.getText().toString().equals(""))
					{
						Toast.makeText(WirteLetterActivity1.this, "收件单位不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(questionTypeEdit.getText().toString().equals(""))
					{
						Toast.makeText(WirteLetterActivity1.this, "问题类型不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(userNameEdit.getText().toString().equals(""))
					{
						Toast.makeText(WirteLetterActivity1.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(titleEdit.getText().toString().equals(""))
					{
						Toast.makeText(WirteLetterActivity1.this, "标题不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(contentEdit.getText().toString().equals(""))
					{
						Toast.makeText(WirteLetterActivity1.this, "内容不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(questionType.equals("3"))
					{//投诉件必须要填写手机号
						if(phoneEdit.getText().toString().equals(""))					
						{
							Toast.makeText(WirteLetterActivity1.this, "您发的是投诉件，请填写手机号", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// submitEmail returns once the request is started; the outcome is handled in
					// its callback.
					submitEmail();
					break;
				}
			case R.id.Reply:
				startActivity(new Intent(WirteLetterActivity1.this, GovermentEmailActivitiy.class));
				break;
				
		}
	}

	
	  
	 @Override
	 protected void onCreate(Bundle savedInstanceState){
		// Registers with ActivityHelper and creates both lists before any view or callback can use
		// them. secretState starts at 1 to match the switch, which is set to checked further down.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wirteletteractivity1);
		com.fenlerix.android.utils.ActivityHelper.addActivity(this);
		typeList = new ArrayList<com.fenlerix.android.bean.QuestionType>();
		attachments = new ArrayList<com.fenlerix.android.bean.Attachment>();
		
		secretState = 1;
		currentInstance=this;
			
		rootLayout = (RelativeLayout)this.findViewById(R.id.rootView);
		// When the root view is more than 100 px taller than this layout, the soft keyboard is
		// taken to be open and the bottom bar is hidden: for example 1920 - 1100 = 820 hides it.
		// bottomLayout is assigned just below; the listener only fires on a layout pass after
		// onCreate has returned.
		rootLayout.getViewTreeObserver()   
	    .addOnGlobalLayoutListener(new OnGlobalLayoutListener()   
	    {                           // 当软键盘弹起时会收到通知
			@Override
			public void onGlobalLayout() {
				int heightDiff = rootLayout.getRootView().getHeight()-rootLayout.getHeight();  
				if (heightDiff > 100) { // 软键盘弹出
					
					bottomLayout.setVisibility(View.GONE);
				}
				else{
					//软键盘隐藏
					bottomLayout.setVisibility(View.VISIBLE);
				}
				
			}                        
	     });	
		bottomLayout = (RelativeLayout)this.findViewById(R.id.relaBottom);
		cameraLayout = (LinearLayout) findViewById(R.id.linCamera);
		cameraLayout.setOnClickListener(this);
		pictureLayout = (LinearLayout) findViewById(R.id.linPic);
		pictureLayout.setOnClickListener(this);
		sendLayout = (LinearLayout) findViewById(R.id.linSend);
		sendLayout.setOnClickListener(this);
		replyButton = (Button) findViewById(R.id.Reply);
		replyButton.setOnClickListener(this);
		attachmentLayout = (LinearLayout) findViewById(R.id.linfujian);
		
		scrollView = (ScrollView)findViewById(R.id.scroll);
		
		backLayout = (LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(this);
		receiverEdit = (EditText) findViewById(R.id.recvunit);
		receiverEdit.setOnClickListener(this);
		addUnitButton = (Button) findViewById(R.id.addUnit);
		addUnitButton.setOnClickListener(this);
		questionTypeEdit = (EditText) findViewById(R.id.edit_type);
		questionTypeEdit.setOnClickListener(this);
		putEmailButton = (Button) findViewById(R.id.putEmail);
		putEmailButton.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.email_title);
		userNameEdit = (EditText) findViewById(R.id.emailuser);
		phoneEdit = (EditText) findViewById(R.id.phonenumber);
		attachButton = (Button) findViewById(R.id.xfujian);				
		attachmentAdapter = new AttachmentAdapter(this);
		attachmentList = (ListView) findViewById(R.id.addfujian);	
		attachmentList.setAdapter(attachmentAdapter);
		attachButton.setOnClickListener(this);
		
        // A stored user id means a logged-in writer, so the name field gets nick_name and is
        // disabled, and the stored name is what gets sent.
        if(PrefsUtil.getString(WirteLetterActivity1.this, "user_guid", "")!= null)
		{
			if(!PrefsUtil.getString(WirteLetterActivity1.this, "user_guid","").equals(""))
			{
				userNameEdit.setText(PrefsUtil.getString(WirteLetterActivity1.this, "nick_name", ""));
				userNameEdit.setTextColor(Color.BLACK);
				userNameEdit.setEnabled(false);
			}
		}
		contentEdit = (EditText) findViewById(R.id.email_contents);
		
		publicSwitch = (SwitchButton) findViewById(R.id.switchButton_public);
		publicSwitch.setChecked(true);
		publicSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() 
		{				
			@Override
			public void onCheckedChanged(SwitchButton buttonView,boolean isChecked) 
			{
				 if(isChecked)
				 {
					 secretState = 1;//公开
				 }
				 else
				 {
					 secretState = 0;//非公开
				 }	
			}
		});
        // pickerListener.onSave compares o.toString() with these same two label strings, so
        // changing a label here means changing it there too.
        attachmentPicker = new com.fenlerix.android.widget.AttachmentPicker(this);
	    attachmentPicker.setCallback(pickerListener);
	    attachmentPicker.addItem(new com.fenlerix.android.widget.PickerItem(this, "相机", R.drawable.xiangji));
	    attachmentPicker.addItem(new com.fenlerix.android.widget.PickerItem(this, "图库", R.drawable.tuku));  

		// With no stored user id, a dialog offers login or writing anonymously, and touches
		// outside it do not close it. Login opens UserLogin with the WYCS extra and leaves the
		// dialog open; onResume dismisses it once a user id exists. The anonymous option only
		// dismisses the dialog.
		if(PrefsUtil.getString(WirteLetterActivity1.this, "user_guid", "") == null || PrefsUtil.getString(WirteLetterActivity1.this, "user_guid","").equals(""))
		{
			//设置属性(dialog)
			loginDialog = new AlertDialog.Builder(WirteLetterActivity1.this).create();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
			View dialogView = inflater.inflate(R.layout.wirteletterdialog, null);  
		 
			LinearLayout lin_login = (LinearLayout) dialogView.findViewById(R.id.linlogin);
			LinearLayout lin_anonymous = (LinearLayout) dialogView.findViewById(R.id.linanonymous);
			lin_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WirteLetterActivity1.this, UserLogin.class);
				intent.putExtra("WYCS", "wycs");
				startActivity(intent);
			}
			});
			lin_anonymous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(loginDialog!=null)
				{
					loginDialog.dismiss();
				}
			}
			});
			loginDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				return false;
			}
			});
			loginDialog.setCanceledOnTouchOutside(false);
			loginDialog.show();//弹出对话框
			loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);																		
			// Set after show for the same reason as the type dialog: AlertDialog installs its own
			// layout when it is first shown.
			loginDialog.setContentView(dialogView);		    
		}       	       	        	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.fenlerix.android.utils.ActivityHelper.removeActivity(this);
		if(currentInstance == this) currentInstance = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs again on return from UserLogin. If a user id is now stored, the login dialog closes
		// and the name field is filled and locked.
		if(!PrefsUtil.getString(WirteLetterActivity1.this, "user_guid","").equals("") && (PrefsUtil.getString(WirteLetterActivity1.this, "user_guid", "") != null))
		{
			if(loginDialog != null &&loginDialog.isShowing())
			{
				loginDialog.dismiss();
			}
			userNameEdit.setText(PrefsUtil.getString(WirteLetterActivity1.this, "nick_name", ""));
			userNameEdit.setTextColor(Color.BLACK);
			userNameEdit.setEnabled(false);
		}							
	}
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on rows whose view lacks the TAG_VIEWHOLDER_ITEM tag are ignored.
				// Otherwise the row's id becomes questionType and its name is shown in the field.
				if(view.getTag(R.id.TAG_VIEWHOLDER_ITEM) == null)
				{				
					return;
				}
				questionType = ((com.fenlerix.android.bean.QuestionType)messageList.getItemAtPosition(position)).getId();
				questionTypeEdit.setText(((com.fenlerix.android.bean.QuestionType)messageList.getItemAtPosition(position)).getName());
				typeDialog.dismiss();		
			} 	
	};
	 com.fenlerix.android.widget.PickerCallback pickerListener = new com.fenlerix.android.widget.PickerCallback() 
	 {			
		@Override
		public void onLoad(View view) 
		{	
		}			
		@Override
		public void onSave(Object o) 
		{
			// Only the two picker labels do anything. The camera needs CAMERA and the gallery
			// needs WRITE_EXTERNAL_STORAGE in the app's requested-permission list; otherwise a
			// toast is shown.
			if(o.toString().equals("图库")||o.toString().equals("相机"))
			{
				//判断permission文件中是否有可以获取的附件类型
				PackageManager pm = getApplicationContext().getPackageManager();
				PackageInfo pi = null;
				try {
					// requestedPermissions is only filled because GET_PERMISSIONS is among these
					// flags.
					pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS|PackageManager.GET_SHARED_LIBRARY_FILES|PackageManager.GET_ACTIVITIES|PackageManager.GET_INTENT_FILTERS|PackageManager.GET_PERMISSIONS);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				String[] permission = pi.requestedPermissions;
				if(o.toString().equals("相机"))
				{
					for(int i=0;i<permission.length;i++)
					{
						if(permission[i].equals("android.permission.CAMERA"))
						{
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),1);				
							return;
						}
					}
					Toast.makeText(WirteLetterActivity1.this, "没有权限，请在设置中添加应用权限", Toast.LENGTH_SHORT).show();
				}
				else
				{
					for(int i=0;i<permission.length;i++)
					{
						if(permission[i].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
						{
							// Builds the same ACTION_GET_CONTENT image intent as the linPic click,
							// using request code 2.
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				            intent.setType("image/*");
				            intent.setAction(Intent.ACTION_GET_CONTENT); 
				            startActivityForResult(intent, 2);			
							return;
						}
					}
					Toast.makeText(WirteLetterActivity1.this, "没有权限，请在设置中添加应用权限", Toast.LENGTH_SHORT).show();
				}							
			}
		}			
		@Override
		public void onCancel(Object o) 
		{

		}			
		@Override
		public void onClose() 
		{
		}
	};	 
}
