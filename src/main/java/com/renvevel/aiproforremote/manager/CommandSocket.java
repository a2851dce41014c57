/*
 * Keeps the command connection to the camera at CAMERA_HOST port 7878 over Netty 3. connect()
 * drops queued transfers and commands and opens the TCP link. channelConnected then sends the
 * session request (msg_id 257, token 0) and starts a heartbeat. Each reply is cut from the byte
 * stream as one JSON object, parsed and dispatched by msg_id. postCommand writes one command
 * string from the CommandControl queue, and most replies call removeCommandObject and then
 * CommandControl.sendCommand, which moves the queue on. The future field holds the current link
 * and is shared by connect(), postCommand and the handler callbacks, while HeartTimer lives from
 * connect to close.
 */
package com.renvevel.aiproforremote.manager;

import com.renvevel.aiproforremote.app.GlobalConstant;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommandString;
import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.ambajson.JsonParse;
import com.renvevel.aiproforremote.ambajson.JsonProduction;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.SettingWifiSSIDOrPasswordTrace;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.function.UtilAssist;

import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.ClientSocketChannelFactory;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.jboss.netty.handler.codec.string.StringDecoder;
import org.jboss.netty.handler.codec.string.StringEncoder;
import org.jboss.netty.util.HashedWheelTimer;
import org.json.JSONObject;

/**
 * socket command交互类
 */
public class CommandSocket {
	/**
	 * Created on the first getInstance call; every caller then shares one bootstrap, future and
	 * heartbeat timer.
	 */
	private static CommandSocket instance;

	private String ip = GlobalConstant.CAMERA_HOST;
	private int port = 7878;
	/**
	 * Null until the first connect. It is replaced both by connect() and by channelConnected.
	 * postCommand, channelClosed and exceptionCaught all act on the channel it holds, not on the
	 * channel of their own event.
	 */
	public ChannelFuture future = null;
	final ClientBootstrap bootstrap;
	String TAG = "CommandSocket";
	/**
	 * Shared heartbeat timer. channelClosed cancels it and sets it to null so the next connection
	 * builds a new one, because a cancelled java.util.Timer cannot be scheduled again.
	 */
	Timer HeartTimer;

	public static CommandSocket getInstance() {
		if (instance == null) {
			instance = new CommandSocket();
		}
		return instance;
	}

	public CommandSocket() {
		// Netty 3 takes the first pool for boss threads and the second for the worker threads that
		// run the pipeline handlers.
		ClientSocketChannelFactory cf = new NioClientSocketChannelFactory(
				Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool());

		// Static configuration service
		bootstrap = new ClientBootstrap(cf);

		// Set up the event pipeline factory.
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {

			@Override
			public ChannelPipeline getPipeline() {
				// Create a default pipeline implementation.
				ChannelPipeline pipeline = Channels.pipeline();
				StringDecoder decoder = new StringDecoder();
				// The device frames nothing, so one TCP read can hold two concatenated JSON replies
				// or only part of one. The frame decoder ahead of the StringDecoder keeps the bytes
				// until the braces of the object that starts them close, and passes on each whole
				// object as one message.
				pipeline.addLast("framer", new FrameDecoder() {
					@Override
					protected Object decode(ChannelHandlerContext ctx, Channel channel,
							ChannelBuffer buffer) {
						// depth counts open braces outside strings and quoted marks whether the
						// scan is inside a string. Example: for the bytes {"a":"}"}{"b":1}, the
						// brace inside "}" is skipped and depth first returns to 0 at the ninth
						// byte. So those nine bytes form one frame, and {"b":1} is left for the
						// next decode call.
						int depth = 0;
						boolean quoted = false;
						for (int i = buffer.readerIndex(); i < buffer.writerIndex(); i++) {
							byte b = buffer.getByte(i);
							if (quoted) {
								// A backslash inside a string skips the next byte, so an escaped
								// quote does not end the string. If the backslash is the last
								// buffered byte, the loop ends and the scan restarts from
								// readerIndex when more data arrives.
								if (b == '\\') {
									i++;
								} else if (b == '"') {
									quoted = false;
								}
							} else if (b == '"') {
								quoted = true;
							} else if (b == '{') {
								depth++;
							} else if (b == '}' && --depth == 0) {
								// Takes every byte from readerIndex through the closing brace,
								// including any bytes that came before the first brace.
								return buffer.readBytes(i + 1 - buffer.readerIndex());
							}
						}
						// No complete object yet. FrameDecoder keeps the bytes and calls decode
						// again when more arrive, rescanning from readerIndex.
						return null;
					}
				});
				// Order matters: the StringDecoder sees only whole objects from the framer, and
				// the StringEncoder turns the strings written by postCommand, the session request
				// and the heartbeat into bytes.
				pipeline.addLast("decoder", decoder);
				pipeline.addLast("encoder", new StringEncoder());
				pipeline.addLast("handler", new CommandChannelHandler());
				new HashedWheelTimer();
				return pipeline;
			}
		});
	}

	/** POST A COMMAND */
	public void postCommand(String StrCommand) {

		BaseApplication.Logd(TAG, StrCommand);
		// If no connection has been started, the string is not written. The command stays at the
		// head of the queue, not in flight, and the shared instance is kept, so the connection
		// that connect() is opening serves the later commands.
		if (future != null && future.getChannel() != null) {
			future.getChannel().write(StrCommand);
		} else {
			CommandControl.getInstance().resetMsgSending();
		}
	}

	/**
	 * Link the device
	 */
	public void connect() {
		// A link that is still up is closed first. Its channelClosed callback then cancels the
		// heartbeat.
		if (future != null && future.getChannel() != null
				&& future.getChannel().isOpen()
				&& future.getChannel().isConnected()) {
			BaseApplication.Logd(getClass().getCanonicalName(),
					"future channel is already open");
			future.getChannel().unbind();
			future.getChannel().close();
		}
		new Thread() {
			public void run() {
				try {
					// The 500 ms pause and the steps below run on this new thread, so connect()
					// returns at once.
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Pending transfers and queued commands are dropped and the in-flight flag cleared
				// before the new link opens.
				TransferFileManager.getInstance().mTransferObjectList.clear();
				if (CommandControl.getInstance().commandList != null) {
					CommandControl.getInstance().commandList.clear();
				}
				CommandControl.getInstance().resetMsgSending();
				// The future is assigned only here, so until this line postCommand still sees the
				// previous future, or null.
				future = bootstrap.connect(new InetSocketAddress(ip, port));

			};
		}.start();
	}
	
	public void LoginAgain(){

	}

	/**
	 * Stores the size on the current transfer object and does nothing when there is none. Non-txt
	 * files get a size broadcast. A txt listing that reports size 0 is created as an empty file at
	 * its download path, and a FileNotFoundException is printed and ignored.
	 */
	public synchronized void SetFileSize(int size) {

		if (TransferFileManager.getInstance().getCurrentTransferObject() != null) {
			BaseApplication.Logd("yzy", "-------------SetFileSize-----:" + size);
			TransferFileManager.getInstance().getCurrentTransferObject()
					.setSize(size);
			
			if (!TransferFileManager.getInstance().getCurrentTransferObject()
					.getName().contains("txt")) {
				UtilAssist.Util_SendBroadCast("file_download_size", size);
			}

			if (size == 0 && TransferFileManager.getInstance().getCurrentTransferObject()
					.getName().contains("txt")) {
				try {
					FileSocket.getInstance()
							.generateEmptyFile(
									TransferFileManager.getInstance()
											.getCurrentTransferObject()
											.getDownPath());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Tells CommandControl that the reply for the command at the head of the queue has arrived.
	 */
	public void removeCommandObject() {
		CommandControl.getInstance().dealCommand();
	}

	class CommandChannelHandler extends SimpleChannelHandler {
		@Override
		public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e)
				throws Exception {
			BaseApplication.Logd(getClass().getCanonicalName(),
					"-----------channelClosed command-----------"
							+ e.toString());
			// The check reads the future field, so it acts on whichever channel future holds at
			// this moment.
			if (future.getChannel().isOpen()
					&& future.getChannel().isConnected()) {
				BaseApplication.Logd(getClass().getCanonicalName(),
						"CommandChannelHandler close");
				future.getChannel().unbind();
				future.getChannel().close();
			}
			try {
				if (HeartTimer != null) {
					HeartTimer.cancel();
				}
				HeartTimer=null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.channelClosed(ctx, e);
		}

		@Override
		public void channelConnected(ChannelHandlerContext ctx,
				ChannelStateEvent e) throws Exception {
			BaseApplication.Logd(getClass().getCanonicalName(),
					"---------channelConnected command--------" + e.toString());
			final Channel channel = e.getChannel();
			// On a fast link the session reply can come before connect() has stored the future of
			// this connection, so the future is set here: the commands that the reply starts go
			// out on this channel and not on the previous one.
			future = Channels.succeededFuture(channel);
			// Session request: msg_id 257 with token 0. messageReceived handles its reply.
			channel.write(
					"{\"msg_id\":257,\"token\":0}");
			
			if (HeartTimer==null) {
				HeartTimer = new Timer();
			}
			// The heartbeat writes to the captured channel of this connection. It first fires
			// after 2000 ms and then every 5000 ms until channelClosed cancels the timer.
			HeartTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					channel.write(AmbaJsonCommandString.SendHeart());
				}
			}, 2000, 5000);// 2s后开始，每5s发送心跳包
			super.channelConnected(ctx, e);
		}

		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
			String message = (String) e.getMessage();
			BaseApplication.Logd(getClass().getCanonicalName(), message);
			AmbaJsonObject mAmbaJsonObject = JsonParse
					.getAmbaResponseJsonObject(message);
			// Session reply. It clears the in-flight flag but leaves the command queue alone.
			if (mAmbaJsonObject.mMsgId == 257) {
				CommandControl.getInstance().msgSending = false;

				mAmbaJsonObject.printfObject();
				// On return value 0 the session is marked open, miParam is stored through
				// JsonProduction.setJsonToken, and device info is requested. Any other value marks
				// the link as down.
				if (mAmbaJsonObject.mReturnValue == 0x00) {
					DeviceLinkState.getInstance().setSessionState(true);
					JsonProduction.setJsonToken(mAmbaJsonObject.miParam);
					AmbaDeviceCommand.getDeviceInfo();
				} else {
					DeviceLinkStateTrace.getInstance().setLinkState(false);
				}

			} else {
				// The frame decoder hands on one reply per message, so a message never holds two.
				DealOtherCommand(Application.getInstance(), mAmbaJsonObject);
			}
		}

		/**
		 * 处理其他命令
		 */
		public void DealOtherCommand(Context context,
				AmbaJsonObject mAmbaJsonObject) {

			// Any exception thrown by a case, for example from an empty commandList or a JSON
			// error in 1286, is printed and that reply is dropped. A case that throws before its
			// sendCommand leaves the queue unmoved.
			try {
				// Most cases follow the same order: removeCommandObject ends the answered command
				// and sendCommand sends the next queued one. Cases that do neither, such as most 7
				// notifications, 1025, 1285 and 1793, leave the queue where it was.
				switch (mAmbaJsonObject.mMsgId) {
				case 2:
					removeCommandObject();
					if (mAmbaJsonObject.mReturnValue == 0) {
						UtilAssist.Util_SendBroadCast("adjust_setting_success");
					} else if(mAmbaJsonObject.mReturnValue != 0){
						UtilAssist.Util_SendBroadCast("adjust_setting_failure");
					} 
					CommandControl.getInstance().sendCommand();
					break;
				// Here the next command is sent before the settings broadcast goes out.
				case 3:
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
					UtilAssist.Util_SendBroadCast("get_all_setting",
							mAmbaJsonObject.mAmbaSetValue);
					break;
				case 4:
					removeCommandObject();
					if (mAmbaJsonObject.mReturnValue == 0) {
						UtilAssist.Util_SendBroadCast("format_success");
					} else {
						UtilAssist.Util_SendBroadCast("format_failure");
					}
					CommandControl.getInstance().sendCommand();
					break;
				case 258: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;
				case 259: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;
				case 260: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;
				case 513: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;
				case 514: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;
				// Notifications keyed by mstrType. Only put_file_complete ends a queued command.
				case 7:
					if (mAmbaJsonObject.mstrType.equals("photo_taken")) {
						if (mAmbaJsonObject.mstrParam != null) {
							UtilAssist.Util_SendBroadCast("TAKE_PHOTO_OVER",
									mAmbaJsonObject.mstrParam);
						}
					} else if (mAmbaJsonObject.mstrType.equals("get_file_complete")) {
						// The get_file_complete notice is passed to FileSocket through its
						// handler, with the bytes-sent count as msg.obj, so FileSocket handles it
						// on that handler's thread.
						Message msg = FileSocket.getInstance().getHandler()
								.obtainMessage();
						msg.what = FileSocket.NOTIFICATION_FILE_COMPLETE;
						msg.obj = mAmbaJsonObject.mNotificationBytessent;
						FileSocket.getInstance().getHandler().sendMessage(msg);
						
					} else if (mAmbaJsonObject.mstrType.toLowerCase().equals(
							"put_file_complete")) {
						Log.d("yzy", "---------miParam:" + mAmbaJsonObject.miParam);
						// 14 * 1024 * 1024 is 14680064 bytes. A pushed file reported as 2000000
						// bytes gives update_dog_complete, and one reported as 20000000 bytes
						// gives update_device. Both show the same toast.
						if (mAmbaJsonObject.miParam < 14 * 1024 * 1024) {
							UtilAssist
									.Util_SendBroadCast("update_dog_complete");
							Application
									.showToast("升级包推送完成，即将重启DVR,请先关闭APP，再重新进入！");
						} else {
							UtilAssist
									.Util_SendBroadCast("update_device");
							Application
									.showToast("升级包推送完成，即将重启DVR,请先关闭APP，再重新进入！");
						}
						removeCommandObject();
						CommandControl.getInstance().sendCommand();

					} else if (mAmbaJsonObject.mstrType.toLowerCase().equals(
							"get_file_fail")) {
					} else if (mAmbaJsonObject.mstrType.toLowerCase().equals(
							"starting_video_record")) {
						UtilAssist
								.Util_SendBroadCast("starting_video_record");
					}

					break;
				// A size reply records the size, then checks whether FileSocket has already read
				// that many bytes.
				case 1025: {
					SetFileSize(mAmbaJsonObject.mSize);
					IsComplete(mAmbaJsonObject.mSize);
				}
					break;
				case 1793:
					Application.showToast("有其他用户连入行车记录仪");

					break;
				// Firmware version, serial and edog version are kept in Application fields, and
				// the firmware version is also saved under cur_ver.
				case 11:
					Application.FwVer = mAmbaJsonObject.mAmbaDeviceInfo.mFwVer;
					Application.CUR_SN = mAmbaJsonObject.mAmbaDeviceInfo.mSN;
					Application.EdogVersion = mAmbaJsonObject.mAmbaDeviceInfo.mDog;
					SharedPreferencesDealRemote.getInstance().setKeyValue("cur_ver",
							Application.FwVer);
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
					break;
				case 1281: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;
				// Photo result: 0 broadcasts the path when one is given, -20 has its own failure
				// broadcast, and any other value gets the general failure broadcast.
				case 769: {
					removeCommandObject();
					if (mAmbaJsonObject.mReturnValue == 0) {
						if (mAmbaJsonObject.mstrParam != null) {
							UtilAssist.Util_SendBroadCast("TAKE_PHOTO_OVER",
									mAmbaJsonObject.mstrParam);
						}
					} else if (mAmbaJsonObject.mReturnValue == -20) {// 拍照失败的错误码
						UtilAssist.Util_SendBroadCast("take_photo_failed_20");
						
					} else {
						UtilAssist.Util_SendBroadCast("take_photo_failed");
					}
					CommandControl.getInstance().sendCommand();
				}

					break;
				case 1285: {
					SetFileSize(mAmbaJsonObject.mSize);
					IsComplete(mAmbaJsonObject.mSize);
				}
					break;
				// On success the command at the head of the queue must hold a key_string whose
				// JSON param is the file name. A name containing EdogData selects the newest_dog
				// preference, and any other name selects newest_ver. The file at the update
				// directory plus that name is written through FileSocket, and the queue is not
				// advanced here: in this handler the put_file_complete notification does that.
				case 1286:
					if (mAmbaJsonObject.mReturnValue == 0) {
						String command = (String) CommandControl
								.getInstance().commandList.get(0)
								.get("key_string");
						String filename = new JSONObject(command)
								.getString("param");

						Log.d("yzy", "filename:" + filename);
						String newest_ver = null;
						if (filename.contains("EdogData")) {
							// 如果是升级雷达
							newest_ver = SharedPreferencesDealRemote
									.getInstance().getKeyValue("newest_dog", "");
						} else {
							newest_ver = SharedPreferencesDealRemote
									.getInstance().getKeyValue("newest_ver",
											"");
						}
						FileSocket.getInstance().writeFile(
								FileSystemManager.getInstance()
										.getFileUpdateDirectory() + newest_ver);
					} else {
						// A refused push ends that command and the queue moves on.
						removeCommandObject();
						CommandControl.getInstance().sendCommand();
					}
					break;
				case 134217745: {// 设置photo.txt
					// Advancing the queue and calling pathTransform2 for the listing file are
					// delayed by 1 s on a new Timer thread, not done on the I/O thread. The task
					// then cancels its Timer, so the thread ends.
					Timer mTimer = new Timer();

					mTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							removeCommandObject();
							CommandControl.getInstance().sendCommand();
							DeviceAllInfo.getInstance().pathTransform2(
									"photo.txt");
							mTimer.cancel();
						}
					}, 1000L);
				}
					break;
				// Same 1 s delayed step as for photo.txt, for normal.txt.
				case 134217743: {
					// 返回normal.txt消息响应
					Timer mTimer = new Timer();

					mTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							removeCommandObject();
							CommandControl.getInstance().sendCommand();
							DeviceAllInfo.getInstance().pathTransform2(
									"normal.txt");
							mTimer.cancel();
						}
					}, 1000L);
					
				}

					break;

				// Same delayed step, for event.txt.
				case 134217744: {
					// 设置event.txt

					Timer mTimer = new Timer();

					mTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							removeCommandObject();
							CommandControl.getInstance().sendCommand();
							DeviceAllInfo.getInstance().pathTransform2(
									"event.txt");
							mTimer.cancel();
						}
					}, 1000L);
				}
					break;
				// Same delayed step, for share.txt.
				case 134217746: {
					Timer mTimer = new Timer();

					mTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							removeCommandObject();
							CommandControl.getInstance().sendCommand();
							DeviceAllInfo.getInstance().pathTransform2(
									"share.txt");
							mTimer.cancel();
						}
					}, 1000L);
				}
					break;
				case 134217748: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;

				// Same success and failure broadcasts as case 2.
				case 134217754: {
					removeCommandObject();
					if (mAmbaJsonObject.mReturnValue == 0) {
						UtilAssist.Util_SendBroadCast("adjust_setting_success");
					} else if(mAmbaJsonObject.mReturnValue != 0){
						UtilAssist.Util_SendBroadCast("adjust_setting_failure");
					} 
					CommandControl.getInstance().sendCommand();
				}
					break;

				case 134217757: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;

				case 134217756: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;

				// Same success and failure broadcasts as case 2.
				case 134217755: {
					removeCommandObject();
					if (mAmbaJsonObject.mReturnValue == 0) {
						UtilAssist.Util_SendBroadCast("adjust_setting_success");
					} else if(mAmbaJsonObject.mReturnValue != 0){
						UtilAssist.Util_SendBroadCast("adjust_setting_failure");
					} 
					CommandControl.getInstance().sendCommand();
				}
					break;
				case 134217747: {
					removeCommandObject();
					CommandControl.getInstance().sendCommand();
				}
					break;
				// Cases 134217738, 134217739 and 134217740 report changeSuccess whatever the
				// return value.
				case 134217738: {
					removeCommandObject();

					SettingWifiSSIDOrPasswordTrace.getInstance()
							.changeSuccess();
					CommandControl.getInstance().sendCommand();
				}
					break;
				case 134217740: {
					removeCommandObject();
					SettingWifiSSIDOrPasswordTrace.getInstance()
							.changeSuccess();
					CommandControl.getInstance().sendCommand();
				}
					break;

				case 134217739: {
					removeCommandObject();
					SettingWifiSSIDOrPasswordTrace.getInstance()
							.changeSuccess();
					CommandControl.getInstance().sendCommand();
				}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 判断传输文件是否传输完成
		 */
		public synchronized void IsComplete(int size) {
			// The first check avoids taking the lock when the sizes differ. The check is repeated
			// under FileSocket.lock, so resetStatus and transferCompletely run only if readSize
			// still equals size while the lock is held. For example, size 1000 with readSize 1000
			// completes the transfer, while readSize 800 does nothing here. CreateThumbCache runs
			// before the lock is taken.
			if (FileSocket.getInstance().readSize == size) {
				BaseApplication.Logd("yzy",
						"-------commandSocket start reSet-----");

				FileSocket.getInstance().CreateThumbCache();
				synchronized (FileSocket.lock) {
					if (FileSocket.getInstance().readSize == size) {
						FileSocket.getInstance().resetStatus();
						TransferFileManager.getInstance().transferCompletely();
					}
				}
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
			BaseApplication.Logd(getClass().getCanonicalName(),
					"client Unexpected exception from downstream."
							+ e.getCause());
			// Like channelClosed, this closes the channel held by future, not necessarily the
			// channel that raised the exception. The exception is not passed on to super.
			if (future.getChannel().isOpen()
					&& future.getChannel().isConnected()) {
				BaseApplication.Logd(getClass().getCanonicalName(),
						"Command Exception Close");
				future.getChannel().unbind();
				future.getChannel().close();
			}
		}

	}

}
