/*
 * Wraps the loopj asynchronous HTTP client for update-server requests and JSON posts; results
 * reach the caller only through the response handler it passes in. Each helper except
 * AsyncHttpPost2 builds a new client with its own timeout, while AsyncHttpPost2 reuses the static
 * client from getInstance. UpdateDvrDownload updates a progress dialog as bytes arrive. On status
 * 200 it writes the whole body into FileSystemManager's update directory and reports the outcome
 * with a toast.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.app.GlobalConstant;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class AiproInternet {
	public static final String TAG = "AiproInternet" + "-"
			+ AiproInternet.class.getSimpleName();
	public static void Logd(String strMsg) {
		Log.d(TAG, strMsg);
	}
	/**
	 * Created lazily by getInstance and used only by AsyncHttpPost2; the other helpers never touch
	 * it.
	 */
	public static AsyncHttpClient client = null;

	/**
	 * Creates the shared client on the first call and returns that same object on every later
	 * call.
	 */
	public static AsyncHttpClient getInstance() {
		if (client == null)
			client = new AsyncHttpClient();
		return client;
	}

	
	public static void getDvrVersion(TextHttpResponseHandler responseHandler)
	{
		// The update server base is joined to a fixed path, and the text reply goes to the
		// caller's handler through AsyncHttpGet's 6000 ms GET.
		String url = GlobalConstant.UPDATE_SERVER + "/Example-Web/cloud-ws/user/updating/getUpdateInfos.koala";
		AsyncHttpGet(url, responseHandler);
	}
	public static void UpdateDvrDownload(final ProgressDialog dialogHint, final String verStr, String targetProduct, final boolean isEdog)
	{
		
		// The dialog shows kilobytes; its two %d slots receive the progress and max values that
		// onProgress sets.
		dialogHint.setProgressNumberFormat("%1d KB/%2d KB");
		AsyncHttpClient one = new AsyncHttpClient();
		String url = GlobalConstant.UPDATE_SERVER + "/Example-Web/cloud-ws/user/updating/download/"+targetProduct+"/"+verStr+".koala";
		addHeader(one);
		// 600 * 1000 = 600000 ms, a hundred times the 6000 ms used by AsyncHttpGet.
		one.setTimeout(600 * 1000);
		Log.d("dbg", url);
		one.get(url, new AsyncHttpResponseHandler() {
					
					@Override
					public void onProgress(int now, int all)
					{
						// Integer division turns bytes into whole KB, e.g. 2,500,000 of 5,000,000
						// bytes shows 2441 of 4882 KB; the dialog hides once every byte has
						// arrived.
						dialogHint.setMax(all/1024);
						dialogHint.setProgress(now/1024);
						if(now == all) dialogHint.hide();
						super.onProgress(now, all);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Any other success status writes no file and shows no toast.
						if (statusCode == 200) {
							String strFileName = null;
							try {
								// For non-Edog packages the name is the update directory plus the
								// text after the last dot of verStr, e.g. "1.2.7" gives "7"; with
								// no dot, lastIndexOf is -1 and the whole verStr is used.
								strFileName = (FileSystemManager.getInstance().getFileUpdateDirectory()+verStr.substring(verStr.lastIndexOf(".")+1, verStr.length()));
								if(isEdog)
									strFileName = (FileSystemManager.getInstance().getFileUpdateDirectory()+verStr);
								// The whole body is held in memory and written in one call; the
								// finally closes the stream even when the write throws.
								OutputStream out = new FileOutputStream(strFileName);
								Logd("fileName:" + strFileName + ",isexist:"
										+ FileUtils.getInstance().isFilePathExist(strFileName));
								try {
									out.write(responseBody);
								} finally {
									out.close();
								}
								Application.showToast("下载更新包完成,请连接DVR后，点击推送更新");
							} catch (Exception e) {
								// Any failure deletes the partly written file, if a name was
								// already built, so no broken package stays in the update
								// directory.
								Logd(e.toString());
								if (strFileName != null)
									FileUtils.getInstance().deleteFile(strFileName);
								Application.showToast("更新失败："+e.getMessage());
							}

						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
							Logd("failure:" + statusCode);
							Application.showToast("更新失败："+statusCode);
					}
		});
    }
	/**
	 * Builds a new client on each call with a 6000 ms timeout, so separate requests share no
	 * client state.
	 */
	public static void AsyncHttpGet(String url, TextHttpResponseHandler responseHandler) {
		Log.d("dbg", "AsyncHttpGet:"+url);
		AsyncHttpClient one = new AsyncHttpClient();
		one.setTimeout(6000);
		addHeader(one);
		one.get(url, responseHandler);
	}
	public static void AsyncHttpPost(String strUrl, String strJsonContent,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// The application object serves as the Context that loopj's entity-based post overload
		// takes.
		Context context = Application.getInstance();
		AsyncHttpClient one = new AsyncHttpClient();
		one.setTimeout(30000);
		addHeader(one);
		
		try {
			// The JSON text is sent as UTF-8 bytes with content type application/json; Java
			// guarantees UTF-8 support, so the catch is not reached in practice.
			HttpEntity entity = new ByteArrayEntity(strJsonContent.getBytes("utf-8"));
			Logd("150316 -- AsyncHttpPost strJsonContent = " + strJsonContent);
			one.post(context, strUrl, entity, "application/json",
					asyncHttpResponseHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Works like AsyncHttpPost, except that the caller chooses the timeout in milliseconds.
	 */
	public static void AsyncHttpPostByTimeOut(String strUrl, String strJsonContent,
			AsyncHttpResponseHandler asyncHttpResponseHandler,int time) {
		  
		Context context = Application.getInstance();
		AsyncHttpClient one = new AsyncHttpClient();
		one.setTimeout(time);//连接超时设置
		addHeader(one);
		try {
			HttpEntity entity = new ByteArrayEntity(strJsonContent.getBytes("utf-8"));
			Logd("150316 -- AsyncHttpPost strJsonContent = " + strJsonContent);
			one.post(context, strUrl, entity, "application/json",
					asyncHttpResponseHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike the other post helpers, it reuses the static client; the 60000 ms timeout set here
	 * stays on that shared client for any later call.
	 */
	public static void AsyncHttpPost2(String strUrl, String strJsonContent,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Context context = Application.getInstance();
		client = getInstance();
		client.setTimeout(60000);
		addHeader(client);
		

		try {
			HttpEntity entity = new ByteArrayEntity(strJsonContent.getBytes("utf-8"));
			Logd("150316 -- AsyncHttpPost strJsonContent = " + strJsonContent);
			client.post(context, strUrl, entity, "application/json",
					asyncHttpResponseHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every helper calls this on its client before sending the request.
	 */
	public static void addHeader(AsyncHttpClient one)
	{
	}
}
