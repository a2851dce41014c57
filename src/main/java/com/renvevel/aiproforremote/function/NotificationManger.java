/*
 * Shows a notification offering a firmware download from an http URL, then downloads the file on a
 * worker thread while the same notification slot shows progress. The constructor registers a
 * DownloadReceiver for the two button broadcasts and posts the confirmation layout. Pressing
 * confirm swaps in the download layout and starts down_file, and pressing cancel removes the
 * notification. down_file only counts bytes and posts what-codes through sendMsg. The Handler
 * reads the shared fileSize and downLoadFileSize fields and updates the RemoteViews.
 */
package com.renvevel.aiproforremote.function;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renvevel.aiproforremote.activity.StartAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.desaysv.mn3000.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotificationManger {
	private NotificationManager mNotificationManager = null;
	private Notification mNotification;
	private long fileSize;
	/**
	 * Registered in the constructor for both button actions; as an inner class it reaches this
	 * object's URL, notification and download method.
	 */
	DownloadReceiver reciver=new DownloadReceiver();
	public NotificationManger(Context context,String msg){
		mcontext=context;
		downloadUrl=msg;
		if(msg.contains("http://")){
			IntentFilter intent=new IntentFilter("download_sure");
			intent.addAction("download_cancel");
			context.registerReceiver(reciver, intent);
			notificationInit2(msg);
		}
	}
	Context mcontext;
	private String downloadUrl;
	long downLoadFileSize;
	/**
	 * Builds the confirm/cancel notification; both button broadcasts carry the URL in "msg" so the
	 * receiver can match them to this instance.
	 */
	private void notificationInit2(String msg){
		Intent mainIntent = new Intent(mcontext,
				StartAct.class);
		PendingIntent pIntent = PendingIntent.getActivity(mcontext, 0,
				mainIntent, 0);
		mNotificationManager = (NotificationManager) mcontext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		//创建notification对象
		mNotification = new Notification();
		//设置状态栏小图标
		mNotification.icon=R.drawable.ic_launcher;
		mNotification.contentView=new RemoteViews(mcontext.getPackageName(), R.layout.notification_view_sure);
		Intent mIntent=new Intent("download_sure");
		// setPackage limits the broadcast to this app's own receivers.
		mIntent.setPackage(mcontext.getPackageName());
		mIntent.putExtra("msg", msg);
		// Both broadcast PendingIntents use request code 0 but differ in action, so they stay
		// distinct instead of FLAG_UPDATE_CURRENT merging them.
		PendingIntent pIntent_comfirm=PendingIntent.getBroadcast(mcontext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentView.setOnClickPendingIntent(R.id.bt_comfirm, pIntent_comfirm);
		
		Intent mIntent_cancel=new Intent("download_cancel");
		mIntent_cancel.setPackage(mcontext.getPackageName());
		mIntent_cancel.putExtra("msg", msg);
		PendingIntent pIntent_cancel=PendingIntent.getBroadcast(mcontext, 0, mIntent_cancel, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentView.setOnClickPendingIntent(R.id.bt_cancel, pIntent_cancel);
		
		mNotification.contentIntent = pIntent;
		
		//最后别忘了通知一下,否则不会发出通知的
		mNotificationManager.notify(0, mNotification);
	}
	
	
/**
 * 点击确定更新后进行的通知，下载中
 * */
	public void down_file(String url,String path) throws IOException {
		String filename=url.substring(url.lastIndexOf("/") + 1);		
	
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		this.fileSize = conn.getContentLength();// 根据响应获取文件大小
		// An unknown Content-Length (-1) or zero aborts before any file is created, which also
		// keeps the Handler's percentage from dividing by zero.
		if (this.fileSize <= 0){
			throw new IOException("无法获知文件大小 ");
		}
		if (is == null){
			throw new RuntimeException("stream is null");
		}
		
		FileOutputStream fos = new FileOutputStream(path+filename);
		byte[] buf = new byte[1024];
		// Reset before the first progress message because the Handler reads this counter while the
		// download keeps adding to it.
		downLoadFileSize = 0;
		sendMsg(0);
		Log.d("yzy", downLoadFileSize+","+fileSize);
		while (true) {
			int numread = is.read(buf);
			// read returns -1 only at end of stream; message 2 then shows the completed state.
			if (numread == -1) {
				sendMsg(2);
				break;
			}
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;
			// One message per chunk of at most 1024 bytes; the Handler only re-posts the
			// notification when the percentage rises.
			sendMsg(1);// 更新进度条
		}
		try {
			fos.close();
			is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	// 自定义的Handler，用于发送和处理消息
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Codes: 0 start (ignored), 1 progress, 2 done, -1 error text under the
					// "error" bundle key.
					switch (msg.what) {
					case 1:
						// Example: 5,242,880 of 10,485,760 bytes gives 50, and the label shows 10
						// MB because integer division truncates; a 1 MB file thus updates about
						// 100 times instead of about 1024.
						int result = (int) (downLoadFileSize * 100 / fileSize);
						if(result>lastProgress){
						int fileSize_mb=(int)(fileSize/1024/1024);
						
						mNotification.contentView.setTextViewText(R.id.content_view_text1,
						 "固件升级包大小：" + fileSize_mb + "MB，已下载" + result+ "%");
						mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, result, false);
						mNotificationManager.notify(0, mNotification);
						}
						lastProgress=result;
						Log.e("size", "文件" + downLoadFileSize + ":" + fileSize + ":" + result);

						break;
					case 0:
						break;
					case -1:
						// Reached for IOExceptions from down_file, such as an unknown size or a
						// failed connection.
						Toast.makeText(Application.getInstance(), msg.getData().getString("error"), Toast.LENGTH_LONG).show();
						break;
					case 2:
						mNotification.contentView.setTextViewText(R.id.content_view_text1,
								 "已下载完成");
								mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, 100,false);
								mNotificationManager.notify(0, mNotification);
						break;
					}
				}
			};
			/**
			 * Every instance registers for the same two actions, so the URL extra is compared with
			 * downloadUrl and only the matching instance starts a download.
			 */
			public class DownloadReceiver extends BroadcastReceiver{

				@Override
				public void onReceive(Context context, Intent intent) {
					Log.d("yzy","接收到广播");
					final String url=intent.getStringExtra("msg");
					if(intent.getAction().equals("download_sure")){
						if(downloadUrl==null || !downloadUrl.equals(url)){
							return;
						}
						// The download layout is posted under id 0 first, replacing the
						// confirmation; the network work then runs on a new thread because
						// onReceive runs on the main thread.
						notificationInit();
						new Thread(){
							public void run(){
								try {
									// Only IOException becomes an error toast; any other exception
									// ends the thread without a message.
									down_file(url,FileSystemManager.getInstance().getFileUpdateDirectory());
								} catch (IOException e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = -1;
									msg.getData().putString("error", e.getMessage());
									handler.sendMessage(msg);
								}
							}
						}.start();
					}else if(intent.getAction().equals("download_cancel")){
						// Both notifications use id 0, so this removes whichever one is showing.
						mNotificationManager.cancel(0);
					}
				}
				
			}
			
	/**
	 * Replaces the confirmation layout with the progress layout under the same id 0, with ticker
	 * text announcing the firmware download.
	 */
	private void notificationInit() {
		Intent mainIntent = new Intent(mcontext, StartAct.class);
		PendingIntent pIntent = PendingIntent.getActivity(mcontext, 0, mainIntent,0);
		mNotificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		//设置状态栏小图标
		mNotification.icon=R.drawable.ic_launcher;
		//在状态栏显示通知的文本内容  
		mNotification.tickerText = "固件下载";
		//自定义布局视图
		mNotification.contentView=new RemoteViews(mcontext.getPackageName(), R.layout.notification_view_download);
		mNotification.contentIntent = pIntent;
		//最后别忘了通知一下,否则不会发出通知的
		mNotificationManager.notify(0, mNotification);
	}
   /**
    * Last percentage handled; starting at 0 means no progress update is posted until the download
    * reaches 1%.
    */
   int lastProgress=0;
/// 发送消息
private void sendMsg(int flag) {
	// Only what is set; the Handler takes sizes from the fields, not from the message.
	Message msg = new Message();
	msg.what = flag;
	handler.sendMessage(msg);
}
}
