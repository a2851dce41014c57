/*
 * Static helpers for file and path strings, size formatting, broadcasts, toasts and dialogs,
 * sharing, sound playback and switching from Wi-Fi to mobile data. Several helpers get their
 * context from the Application singleton instead of taking one, so that instance must already
 * exist. The dialog and share helpers also need its last activity. The broadcast helpers store
 * their single value under a fixed extra key for each type, and receivers must read it back with
 * that same key.
 */
package com.renvevel.aiproforremote.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.util.WifiUtils;
import com.desaysv.mn3000.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilAssist
{
  public final static String	SIZE_UNIT_GB		= "GB";
  public final static String	SIZE_UNIT_MB		= "MB";
  public final static String	SIZE_UNIT_KB		= "KB";
  public final static String	SIZE_UNIT_BYTE		= "Byte";
  /**
   * The step between size units in byteToSize. 1024 cubed is 1073741824, which still fits in an
   * int, so the GB threshold does not overflow.
   */
  public final static int		INT_UNITCHANGE		= 1024;
  
  public static final String	TAG					= "AiproForRemote-UtilAssist";
  
  public static void Logd(String strError)
  {
    Application.Logd(TAG, strError);
  }
  
  /**
   * Returns null if the path is not a regular file or reading fails; the IOException is printed,
   * not thrown. BitmapFactory also returns null for data it cannot decode.
   */
  public static Bitmap getLoacalBitmap(String url)
  {
    Bitmap bitmap = null;
    
    try
    {
      if (new File(url).isFile()) {
        FileInputStream fis = new FileInputStream(url);
        bitmap = BitmapFactory.decodeStream(fis);
        fis.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return bitmap;
  }
  
  /**
   * if there is no SSID or the wifi is the device's own, close wifi and use mobile net
   */
  public static void useMobileNet(Context context)
  {
    // The WifiManager comes from the application context, while closeWifi uses the context that
    // was passed in.
    WifiManager mWifiManager = (WifiManager) Application.getInstance()
        .getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
    String wifiSSID = wifiInfo.getSSID();
    // A null SSID, or one containing any of these three substrings, means Wi-Fi is switched off
    // and mobile data is turned on. Any other network is left untouched.
    if (null == wifiSSID || wifiSSID.contains("Renvevel")
        || wifiSSID.contains("SV-") || wifiSSID.contains("SV_"))
    {
      WifiUtils.getInstance(context).closeWifi();
      setMobileData(context, true);
    }
    
  }
  
  public static void setMobileData(Context pContext, boolean pBoolean)
  {
    try
    {
      ConnectivityManager mConnectivityManager =
          (ConnectivityManager) pContext
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      // setMobileDataEnabled(boolean) is looked up by reflection on the runtime class. If the
      // method is missing or the call is refused, the exception falls into the catch below, and
      // the method returns without reporting it to the caller.
      Class ownerClass = mConnectivityManager.getClass();
      Class[] argsClass = new Class[1];
      argsClass[0] = boolean.class;
      
      Method method =
          ownerClass.getMethod("setMobileDataEnabled", argsClass);
      method.invoke(mConnectivityManager, pBoolean);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("移动数据设置错误: " + e.toString());
    }
  }
  
  /** 发送只有 Action 的空广播 **/
  public static void Util_SendBroadCast(String strAction)
  {
    Logd("150328 -- Util_SendBroadCast -- strAction = " + strAction);
    Intent int_Broadcast = new Intent();
    int_Broadcast.setAction(strAction);
    Application.getInstance().sendBroadcast(int_Broadcast);
  }
  
  /** 发送有 int型参数 的广播 **/
  public static void Util_SendBroadCast(String strAction, int iParam)
  {
    Intent int_Broadcast = new Intent();
    int_Broadcast.setAction(strAction);
    int_Broadcast.putExtra("key_int", iParam);
    Application.getInstance().sendBroadcast(int_Broadcast);
  }
  
  /** 发送有 实现 Serializable 接口的对象 型参数 的广播 **/
  public static void Util_SendBroadCast(String strAction, Serializable Param)
  {
    Intent int_Broadcast = new Intent();
    int_Broadcast.setAction(strAction);
    Bundle bundle = new Bundle();
    // This overload uses the action string itself as the bundle key, not a fixed key. A String
    // argument picks the String overload below, because Java chooses the more specific type.
    bundle.putSerializable(strAction, Param);
    int_Broadcast.putExtras(bundle);
    Application.getInstance().sendBroadcast(int_Broadcast);
  }
  
  /** 发送有 boolean型参数 的广播 **/
  public static void Util_SendBroadCast(String strAction, boolean bParam)
  {
    Intent int_Broadcast = new Intent();
    int_Broadcast.setAction(strAction);
    int_Broadcast.putExtra("key_boolean", bParam);
    Application.getInstance().sendBroadcast(int_Broadcast);
  }
  
  /** 发送有 String型参数 的广播 **/
  public static void Util_SendBroadCast(String strAction, String strParam)
  {
    Intent int_Broadcast = new Intent();
    int_Broadcast.setAction(strAction);
    int_Broadcast.putExtra("key_string", strParam);
    Application.getInstance().sendBroadcast(int_Broadcast);
  }
  
  public static String urlToPath(String url)
  {
    return url.substring(url.indexOf(':') + 3);
  }
  
  public static String getSystemtime()
  {
    // "hh" is the 12-hour clock and there is no AM/PM field, so 1 pm and 1 am both format as 01.
    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    
    return sDateFormat.format(new Date());
    
  }
  
  static public void Util_PlaySound(final int iRawId)
  {
    // Each call makes a new pool with one stream. Playback waits for the load-complete callback,
    // then plays at full volume on both channels with priority 0, no loop and rate 1.
    final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    
    soundPool.load(Application.getInstance(), iRawId, 1);
    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
    {
      @Override
      public void onLoadComplete(SoundPool arg0, int arg1, int arg2)
      {
        soundPool.play(1, 1, 1, 0, 0, 1);
      }
    });
  }
  
  public static int countCharInString(String string, char goal)
  {
    int count = 0;
    
    for (int i = 0; i < string.length(); i++)
    {
      if (goal == string.charAt(i))
      {
        count++;
      }
    }
    // Logs the count on every call, so judgeJsonIsCorrect writes two log lines per check.
    Logd("hhhhhhhhhhhhhhhhhhhhhhhhh  " + count);
    return count;
  }
  
  // ensure the json string is correct
  public static boolean judgeJsonIsCorrect(String jsonString)
  {
    
    boolean res = true;
    // Only the first and last characters and the total brace counts are checked, so "{a}{b}"
    // passes and nesting is not validated. An empty string throws StringIndexOutOfBoundsException
    // at charAt(0).
    if (jsonString.charAt(0) != '{'
        || jsonString.charAt(jsonString.length() - 1) != '}'
        || countCharInString(jsonString, '{') != countCharInString(jsonString,
            '}'))
    {
      res = false;
    }
    
    return res;
  }
  
  public static String removeFileSuffix(String fileName)
  {
    // Cuts at the last dot, so "a.b.mp4" gives "a.b". A name without a dot gives substring(0, -1),
    // which throws.
    return fileName.substring(0, fileName.lastIndexOf('.'));
  }
  
  public static boolean isMp4Suffix(String filePath)
  {
    // contains matches anywhere in the path, not only at the end, and only all-upper or all-lower
    // case, so ".Mp4" is not matched.
    return (filePath.contains(".MP4") || filePath.contains(".mp4"));
  }
  
  public static boolean isJpgSuffix(String filePath)
  {
    return (filePath.contains(".JPG") || filePath.contains(".jpg"));
  }
  
  public static String byteToSize(long lByte)
  {
    if (lByte >= (INT_UNITCHANGE * INT_UNITCHANGE * INT_UNITCHANGE))
    {
      // Divides as float and appends the unit with no space and no rounding. For example, 1536 is
      // at least 1024 but below 1048576, so it takes the KB branch and gives "1.5KB".
      return (lByte / (float) (INT_UNITCHANGE * INT_UNITCHANGE * INT_UNITCHANGE))
          + SIZE_UNIT_GB;
    } else if (lByte >= (INT_UNITCHANGE * INT_UNITCHANGE))
    {
      return (lByte / (float) (INT_UNITCHANGE * INT_UNITCHANGE))
          + SIZE_UNIT_MB;
    } else if (lByte >= INT_UNITCHANGE)
    {
      return (lByte / (float) (INT_UNITCHANGE)) + SIZE_UNIT_KB;
    } else {
      return lByte + SIZE_UNIT_BYTE;
    }
  }
  
  public static String getFileNameForLocation(String path)
  {
    // With no '/', lastIndexOf gives -1 and the whole string comes back. getFilePathForLocatin
    // below throws in that case instead.
    return path.substring(path.lastIndexOf('/') + 1, path.length());
  }
  
  public static String getFilePathForLocatin(String path)
  {
    return path.substring(0, path.lastIndexOf('/'));
  }
  
  // ///////////////////////////// shared file
  // //////////////////////////////////////
  
  public static void shareMsg(String filePath)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // A null or empty path shares plain text with no stream. An existing file whose name has
    // neither extension gets the stream but no MIME type.
    if (filePath == null || filePath.equals(""))
    {
      intent.setType("text/plain");
    } else {
      File f = new File(filePath);
      if (f != null && f.exists() && f.isFile())
      {
        if (filePath.contains(".JPG") || filePath.contains(".jpg"))
        {
          intent.setType("image/*");
        } else if (filePath.contains(".MP4") || filePath.contains(".mp4"))
        {
          intent.setType("video/*");
        }
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
      }
    }
    
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // If no activity is recorded, the chooser is never started and the call does nothing.
    if (Application.getInstance().getLastActivity() != null)
    {
      Application.getInstance()
          .getLastActivity()
          .startActivity(
              Intent.createChooser(intent,
                  Application.getAppString(R.string.select_function_shared)));
    
    }
  }
  
  public static void showInfoDialog(Context context, String strTitle,
      String[] strFileInfo, Bitmap bmp)
  {
    
    new AlertDialog.Builder(context)
        .setIcon(new BitmapDrawable(bmp))
        .setTitle(strTitle)
        .setItems(strFileInfo, null)
        .setPositiveButton(Application.getAppString(R.string.dialog_ok),
            new DialogInterface.OnClickListener()
            {
              
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                dialog.dismiss();
              }
            }).show();
  }
  
  static public void ToastShow(String strToastContent)
  {
    Toast.makeText(Application.getInstance(), strToastContent, Toast.LENGTH_SHORT).show();
  }
  
  public static void ToastShow(int stringId)
  {
    Toast.makeText(Application.getInstance(),
        Application.getInstance().getResources().getString(stringId),
        Toast.LENGTH_SHORT).show();
  }
  
  /**
   * remove the quotation marks in the beginning and the end of the string
   * 
   * @param strContent
   *          , the string
   */
  public static String Util_RemoveQuotation(String strContent)
  {
    // Any quote anywhere causes the first and last characters to be removed, whatever they are. So
    // "\"abc\"" gives abc, and ab"c gives b".
    if (strContent.contains("\""))
    {
      strContent = strContent.substring(1, strContent.length() - 1);
    }
    return strContent;
  }
  
  public static String ReadTxtFile(String strFilePath)
  {
    String path = strFilePath;
    // 定义一个字符串缓存，将字符串存放缓存中
    
    StringBuffer strFileContent = new StringBuffer();
    InputStream instream;
    
    // 打开文件
    File file = new File(path);
    // 如果path是传递过来的参数，可以做一个非目录的判断
    if (file.isDirectory())
    {
      // A directory returns null. A missing file or a read error is swallowed and returns the
      // empty or partly filled buffer.
      return null;
    } else {
      try {
        instream = new FileInputStream(file);
        if (instream != null)
        {
          // Uses the platform default charset and reads in 10240-char chunks until read returns
          // -1.
          InputStreamReader inputreader = new InputStreamReader(instream);
          BufferedReader buffreader = new BufferedReader(inputreader);
          
          char[] buffer = new char[10240];
          while (true)
          {
            int len = buffreader.read(buffer);
            if (len == -1)
            {
              break;
            }
            strFileContent.append(new String(buffer, 0, len));
            
          }
          instream.close();
        }
      } catch (java.io.FileNotFoundException e)
      {
      } catch (IOException e)
      {
      }
      
      return strFileContent.toString();
    }
    
  }
  
  static final int	PASSWORD_MIN	= 8;
  static final int	PASSWORD_MAX	= 18;
                                              
  public static boolean checkPassword(String strPassword)
  {
    // The accepted length runs from 8 to 18 inclusive. A null password throws
    // NullPointerException.
    if (strPassword.length() >= PASSWORD_MIN
        && strPassword.length() <= PASSWORD_MAX)
    {
      return true;
    }
    return false;
  }
  
  public static void showInfoDialog(String strTitle, String strFileInfo)
  {
    new AlertDialog.Builder(
        Application.getInstance().getLastActivity())
        .setTitle(strTitle)
        .setMessage(strFileInfo)
        .setPositiveButton(Application.getAppString(R.string.dialog_ok),
            new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                dialog.dismiss();
              }
            }).show();
  }
  
  public static String getWifiNameFromSSID(String SSID)
  {
    // remove "" from mWifiConfiguration.SSID
    if (SSID.startsWith("\"") && SSID.endsWith("\""))
    {
      Logd("150326 -- with \"");
      SSID = SSID.substring(1, SSID.length() - 1);
    }
    return SSID;
  }
  
  public static String getVersion()
  {
    try
    {
      PackageManager manager = Application.getInstance().getPackageManager();
      PackageInfo info = manager.getPackageInfo(Application.getInstance()
          .getPackageName(), 0);
      String versionName = info.versionName;
      Logd("versionName:" + versionName);
      return versionName;
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reached when the package lookup throws, so callers get an empty string instead of null.
    return "";
  }
}
