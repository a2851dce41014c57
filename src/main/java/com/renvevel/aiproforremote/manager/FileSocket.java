/*
 * Keeps one Netty client connection to the camera host on port 8787 and uses it both to push a
 * local file out and to receive the bytes of the current transfer object held by
 * TransferFileManager. Connect closes any connected channel, then on a new thread waits a second,
 * clears the counters and starts the connection, after which each incoming chunk reaches
 * FileClientHandler.Business. Business chooses the mode from the transfer object's download path:
 * an empty path collects bytes in memory as a thumbnail (type 1), any other path streams them into
 * fos (type 2). readSize, type, fileSize, baos and fos are shared by the Netty threads, the
 * decoding thread and the Handler, and once readSize matches the expected size the state is reset
 * under lock and the transfer is reported complete. handleFileResult, reached through a
 * NOTIFICATION_FILE_COMPLETE message carrying the reported size, finishes or fails a download
 * whose byte count has been reached.
 */
package com.renvevel.aiproforremote.manager;

import com.renvevel.aiproforremote.app.GlobalConstant;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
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
import org.jboss.netty.channel.WriteCompletionEvent;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.util.HashedWheelTimer;

public class FileSocket {
	/**
	 * Built in the constructor with the no-argument Handler constructor, which binds to the
	 * calling thread's Looper, so the first getInstance call must come from a thread that has one
	 * (normally the main thread).
	 */
	public Handler handler;
	/**
	 * Created lazily by the first getInstance call and then reused.
	 */
	private static FileSocket instance ; 
	/**
	 * Guards the reset-and-complete step shared by Business and handleFileResult: inside it
	 * readSize is tested for being above zero, and resetStatus sets it to 0, so whichever path
	 * enters second skips transferCompletely.
	 */
	public static Object lock = new Object();
	private String ip = GlobalConstant.CAMERA_HOST;
	private int port = 8787;
	Channel channel = null;
	/**
	 * Result of the latest bootstrap.connect; stays null until the thread started by Connect has
	 * run, and every write and close goes through its channel.
	 */
	ChannelFuture futureFile = null ;
	/**
	 * Size reported through NOTIFICATION_FILE_COMPLETE; -1 means no size has been reported for the
	 * current transfer.
	 */
	int fileSize = -1 ;
	/**
	 * Bytes received so far for the current transfer, compared against the transfer object's size
	 * to detect the end.
	 */
	int readSize = 0 ; 
	byte []outByte = new byte[1024000] ;
	/**
	 * Collects thumbnail bytes until the thumbnail is complete; CreateThumbCache swaps in a fresh
	 * buffer.
	 */
	ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
	/**
	 * 0 means no mode has been chosen yet; resetStatus and Connect return it to 0.
	 */
	int type = 0 ; //1:缩略图  2.原图
	/**
	 * Opened on the first chunk of a download or by generateEmptyFile, then written by every later
	 * chunk.
	 */
	private FileOutputStream fos;
    /**
     * Set by writeFile; while it is true, each completed write broadcasts its byte count as push
     * progress.
     */
    public boolean startPush;
    Bitmap bitmap;
	public Handler getHandler() {
		return handler;
	}
	
	public static FileSocket getInstance( ){
		if(instance == null){
			instance = new FileSocket() ;
		}
		return instance ;
	}
	

	/**
	 * The message's obj must be an Integer holding the reported file size.
	 */
	final public static int NOTIFICATION_FILE_COMPLETE = 0X1110;
	public FileSocket (){
		handler = new Handler(){

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NOTIFICATION_FILE_COMPLETE:
					// A non-Integer obj would throw ClassCastException here on the Handler's
					// thread.
					fileSize =  (Integer) msg.obj ;
					handleFileResult() ;
					break;
				}
			};
		};
		
		// Set up the pipeline factory.
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() {
				ChannelPipeline pipeline = Channels.pipeline();
				  // Each new connection gets its own FileClientHandler, and every one of them
				  // works on this object's shared fields.
				  pipeline.addLast("handler", new FileClientHandler());
				new HashedWheelTimer();
				return pipeline;
			}			
		});
        
	}
    
    /**
     * 写入文件
     * @param fileName
     */
    public void writeFile(String fileName){
    	// Reads the file in 1 MB pieces and queues each piece on the open channel; writes are
    	// asynchronous, so the method can return before the data has gone out and startPush
    	// remains true.
    	Log.d("xfer","-----------writeFile-------"+fileName);
    	startPush = true;
    	// With no connection nothing is sent and no push is under way. The singleton is kept, so
    	// no second channel factory with its threads is made.
    	if(futureFile == null ||futureFile.getChannel() == null){
    		startPush = false ;
    		return ;
    	}
    	try{
		    File file = null ;
		    // One read array is reused for every chunk, which is why each chunk is copied into its
		    // own ChannelBuffer below.
		    byte []buffer = new byte[1024*1024];
	     	file = new File(fileName);
		    int len = 0 ; 
		    // A missing file is only logged; the FileInputStream constructor then throws, the
		    // catch below handles it, and nothing is sent.
		    if (!file.exists()) {
		        try {
					throw new FileNotFoundException(fileName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
		    }
		    FileInputStream is;
			try {
				is = new FileInputStream(file);
			    try {
					while((len = is.read(buffer)) != -1){
					     // The copy keeps queued data from being overwritten by the next read;
					     // only len bytes are written, so a 300-byte tail goes out as a 300-byte
					     // message even though the buffer's capacity is 1 MB.
					     ChannelBuffer chanenlbuffer = ChannelBuffers.buffer(buffer.length);
					     chanenlbuffer.writeBytes(buffer, 0, len);
					     Log.d("xfer","-------tui song  zhong -----"+len);
						 futureFile.getChannel().write(chanenlbuffer);
					}
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			    
			    
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    
    }
    
    /**
     * 计算文件的MD5值
     * @param file
     * @return
     * @throws FileNotFoundException
     */
    public String getMd5ByFile(File file) throws FileNotFoundException {
        // Maps the whole file read-only and digests it in one call; returns null if mapping or
        // hashing fails, while a missing file throws FileNotFoundException from the stream
        // constructor.
        String value = null;
        FileInputStream in = new FileInputStream(file);
        MappedByteBuffer byteBuffer;
        try {
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            // BigInteger drops leading zeros, so the hex string is padded to the 32 characters
            // of an MD5 string.
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } 
        finally {
            if(null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
    
    /**
     * ByteStream文件
     * @param strPath 文件路径
     * @return
     */
    public byte[] fileToBinary(String strPath) {
    	// Loads the whole file into memory; if it cannot be opened the result is an empty array,
    	// and on a read error it holds only the bytes read before the error.
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	File file = null ;
	    byte []buffer = new byte[1024];
     	file = new File(strPath);
	    int len = 0 ; 
	    if (!file.exists()) {
	        try {
				throw new FileNotFoundException(strPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	    }
	    FileInputStream is;
		try {
			is = new FileInputStream(file);
		    try {
				while((len = is.read(buffer)) != -1){
					bout.write(buffer, 0, len);
				}
				bout.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    
		    
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return  bout.toByteArray();
	   
    }
    
    /**
     * Field initializers run before the constructor body, so this bootstrap already exists when
     * the constructor installs the pipeline factory; the two cached pools supply the boss and
     * worker threads.
     */
    final ClientBootstrap bootstrap =
        new ClientBootstrap(
                new NioClientSocketChannelFactory(
                        Executors.newCachedThreadPool(),
                        Executors.newCachedThreadPool()));
    
    /**
     * 开启文件连接
     */
    public void Connect() {
    	// A connected channel is closed first so that only one file connection is open.
    	if(futureFile != null && futureFile.getChannel().isOpen() && futureFile.getChannel().isConnected()){
    		futureFile.getChannel().unbind();
    		futureFile.getChannel().close();  
    		BaseApplication.Logd(getClass().getCanonicalName(),"file socket close");
    	}
    	// The reconnect runs on its own thread after a one-second pause, so futureFile still
    	// refers to the old connection for that second.
    	new Thread() {
    		public void run() {
    		    try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		BaseApplication.Logd("xfer", "------------8787 connect!!!");
    		fileSize = -1 ;
            readSize = 0 ; 
            type = 0 ; 
	    	// connect returns at once; futureFile is assigned before the connection has actually
	    	// completed.
	    	futureFile = bootstrap.connect(new InetSocketAddress(ip,port));
	
    		}
    	}.start();
    }

   /**
    * 创建缩略图
    */ 
   public void CreateThumbCache(){
	     // Acts only for thumbnails; for type 2 the call has no effect.
	     if(type==1){
		       // The name and the bytes are captured now, because the transfer object may change
		       // and the next thumbnail's bytes may arrive before the decoding thread runs. The
		       // next thumbnail starts in a new buffer.
		       final  String fileName =  TransferFileManager.getInstance().currentTransferObject.getName().toString();
		       final ByteArrayOutputStream thumb = baos ;
		       baos = new ByteArrayOutputStream() ;
		 	   new Thread(){
		 		   public void run() {
		 		    	      Bitmap bitmap = null ;
					        	// decodeByteArray returns null for bytes that are not a decodable
					        	// image, in which case nothing is cached or broadcast.
					        	bitmap = BitmapFactory.decodeByteArray(thumb.toByteArray(),0, thumb.toByteArray().length);
					        	try {
									// Clears the captured thumbnail bytes.
									thumb.reset() ;
									thumb.flush();
								} catch (IOException e) {
									e.printStackTrace();
								}
					        	if(bitmap!= null){
					        		// The bitmap is cached under the transfer object's name, and
					        		// the same name is sent with the success broadcast.
					        		ThumbnailCache.getInstance().addThumbToCache(fileName,bitmap) ;
					        		UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremote.image.success", fileName);
					        	}
		 		    }
		 	   }.start(); 
    	 }
   }
   
   /**
    * 该文件传输是否完成
    */
   public void IsComplete(){
	   // Only logs; no transfer state is read or changed.
	   BaseApplication.Logd("xfer", "--------FileSocket-----IsComplete---------");
   }
   
   /**
    * Returns the counters to the values Connect sets, but leaves baos and fos as they are.
    */
   public void resetStatus(){
	   BaseApplication.Logd("xfer", "-------------resetStatus---------");
	   readSize = 0 ; 
       type = 0 ; 
       fileSize = -1 ;
   }
   
   
   /**
    * Only downloads (type 2) are handled. Example: object size 5000, reported size 5000, readSize
    * 5000 gives the completion branch; resetStatus then sets fileSize to -1, so the failure check
    * below is skipped.
    */
   public void handleFileResult(){
	   if(2 == type){
    	   if(readSize ==  TransferFileManager.getInstance().currentTransferObject.getSize() ){
    		    if(TransferFileManager.getInstance().currentTransferObject.getSize() == fileSize){
	    		   CreateThumbCache() ;
			       synchronized(lock){
			      	    if(readSize>0){
			      	    	resetStatus() ;
			      	    	TransferFileManager.getInstance().transferCompletely();
			      	    }
			       }
    		    }
    	   }
    	   
    	   // Failure case: a size was reported, the object is not already marked failed (-2), and
    	   // the reported size differs from the expected one. Example: expected 5000, reported
    	   // 3000, readSize 3000: fos is closed, File_Transfer_Fail is broadcast, the object is
    	   // marked -2 and the next transfer is started.
    	   if(-1 !=fileSize && -2 != TransferFileManager.getInstance().currentTransferObject.getSize()  &&   fileSize != TransferFileManager.getInstance().currentTransferObject.getSize()  ){
	    	   if(fileSize == readSize){
	   		        try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		    		UtilAssist.Util_SendBroadCast("File_Transfer_Fail");
		    		resetStatus() ;
		    		TransferFileManager.getInstance().currentTransferObject.setSize(-2);
		    		CommandControl.getInstance().resetMsgSending();
		    		TransferFileManager.getInstance().startFileTransfer();
	    	   }
    	   }
	   }
   }
	
    /**
     * Inner class, so it reads and writes FileSocket's fields directly from Netty's worker
     * threads.
     */
    class FileClientHandler extends SimpleChannelHandler {
       
        @Override
        public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        	BaseApplication.Logd(getClass().getCanonicalName(),"---------channel 2 Connected--------"+e.toString());
            super.channelConnected(ctx, e);
        }
        
        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e)
        		throws Exception {
        	BaseApplication.Logd(getClass().getCanonicalName(),"---------channel 2 channelClosed--------"+e.toString());
        	// Closes the channel of the latest futureFile, which is the connection Connect most
        	// recently started.
        	if(futureFile.getChannel().isOpen() && futureFile.getChannel().isConnected()){
    			BaseApplication.Logd(getClass().getCanonicalName(),"FileClientHandler channelClosed close");
        		futureFile.getChannel().unbind();
        		futureFile.getChannel().close();  

        	}

        	super.channelClosed(ctx, e);
        }
        
        @Override
        public void writeComplete(ChannelHandlerContext ctx,
        		WriteCompletionEvent e) throws Exception {
        	// getWrittenAmount is cast to int for the broadcast and covers only the write just
        	// completed, not a running total.
        	BaseApplication.Logd(getClass().getCanonicalName(),"---------channel 2 writeComplete-------"+e.toString());
        	try{
        	  if(startPush){
        	    UtilAssist.Util_SendBroadCast("push_loading", (int) e.getWrittenAmount());
        	  }
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
        	super.writeComplete(ctx, e);
        }
        		
        
        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
            Business(e) ;
        }
        
        private void  Business(MessageEvent e){
        	
        	BaseApplication.Logd("xfer", "------------messageReceived-----type:"+type);
        	try {
	        	// With no current transfer object the chunk is dropped, the state is reset and the
	        	// next transfer is requested.
	        	if(TransferFileManager.getInstance().currentTransferObject == null){
	        		resetStatus() ;
	        		CommandControl.getInstance().msgSending = false ; 
	        		TransferFileManager.getInstance().startFileTransfer();
	        		BaseApplication.Logd("xfer", "------------messageReceived-----currentTransferObject null---");
	        	} else {
	        		// The mode is chosen again only while the transfer list has entries; otherwise
	        		// the previous type stays in force.
	        		if(TransferFileManager.getInstance().mTransferObjectList.size()>0){
	        			BaseApplication.Logd("xfer", "-----------getdownPath:"+TransferFileManager.getInstance().currentTransferObject.getDownPath());
	        			if(TransferFileManager.getInstance().currentTransferObject.getDownPath().equals("")){
	        				type = 1 ; 
	        			} else {
	        				type = 2 ; 
	        				// The file is opened only for the first chunk; reopening it on a later
	        				// chunk would truncate the bytes already written.
	        				if(readSize ==0 ){
		        		        fos = new FileOutputStream(new File(TransferFileManager.getInstance().currentTransferObject.getDownPath()));
	        				}
	        		       
	        			}
	        		}
	        		 
        		    if(type == 1){
        		    	ChannelBuffer ccb = (ChannelBuffer) e.getMessage();
		      			int dataLength = ccb.readableBytes();
		      			// Moves every readable byte into baos, so readSize grows by exactly the
		      			// chunk length.
		      			ccb.readBytes(baos,dataLength );
		      			ccb.clear() ;
    		    	    readSize=readSize +dataLength ;
        		    	
        		    } else if(type ==2){
			      			ChannelBuffer ccb = (ChannelBuffer) e.getMessage();
			      			// The progress broadcast is sent before this chunk is counted, so it
			      			// reports the bytes received before it; names containing "txt" send
			      			// none.
			      			if(!TransferFileManager.getInstance().currentTransferObject.getName().contains("txt"))
			      			    UtilAssist.Util_SendBroadCast("file_downloading", readSize);
			      			int dataLength = ccb.readableBytes();
			      			ccb.readBytes(fos,dataLength );
			      			// Each chunk is flushed as soon as it is written.
			      			fos .flush()  ;
			      			ccb.clear() ;
	        		    	readSize=readSize +dataLength ;
        		    }
        		    
        		    
        		    BaseApplication.Logd("xfer", "------------readSize:"+readSize+"currentTransferObject.size:"+TransferFileManager.getInstance().currentTransferObject.getSize()+"filename:"+TransferFileManager.getInstance().currentTransferObject.getDownPath());
        		    // Completion needs exact equality; for example, an expected size of 4096
        		    // arriving as chunks of 1460, 1460 and 1176 matches on the third chunk.
        		    if(readSize ==  TransferFileManager.getInstance().currentTransferObject.getSize()){
        		    	// A finished download's file is closed.
        		    	if(type == 2)
        		    		fos.close();
        		    	// Decodes the collected bytes when this was a thumbnail; a download is
        		    	// unaffected.
        		    	CreateThumbCache() ;
        		    	 synchronized(lock){
			    	        if(readSize>0){
			    	        	resetStatus() ;
			        			TransferFileManager.getInstance().transferCompletely();
			    	        }
        		    	 }
        		     } 
	        	}
        	}catch (Exception ex) {
    			ex.printStackTrace();
    			BaseApplication.Logd(getClass().getCanonicalName(),ex.toString());
	                       
        	}
      
        }
        
       @Override
       public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
    	   BaseApplication.Logd(getClass().getCanonicalName(),"client2 Unexpected exception from downstream." + e.getCause());
           if(futureFile.getChannel().isOpen() && futureFile.getChannel().isConnected()){
        	   BaseApplication.Logd(getClass().getCanonicalName(),"Data Exception Close");
        	   futureFile.getChannel().unbind();
           	   futureFile.getChannel().close();  
           }
           if (e.getCause().toString().contains("Connection timed out")) {
               // A nonzero readSize means a transfer had begun, so its partial download file is
               // removed.
               if(readSize != 0){
                   if(TransferFileManager.getInstance().currentTransferObject!= null){
	                   try {
		           		   // A thumbnail transfer may come before any download has opened fos.
		           		   if(fos != null)
		           		       fos.close();
		       		   } catch (IOException e1) {
		       			   e1.printStackTrace();
	                   }
	                   File file = new File(TransferFileManager.getInstance().currentTransferObject.getDownPath());
	                   if(file.exists())
	                	   file.delete();
                   }
               }
               // Marks the device session as down, shows a toast and closes six listed activities.
               DeviceLinkState.getInstance().setSessionState(false);
               Application.showToast("wifi断开，请重新连接！");
               Application.getInstance().deleteActivity("com.renvevel.aiproforremote.activity.CloudLivePayerAct");
               Application.getInstance().deleteActivity("com.renvevel.aiproforremote.activity.DeviceSettingAct");
               Application.getInstance().deleteActivity("com.renvevel.aiproforremote.activity.PicturePlayerAct");
               Application.getInstance().deleteActivity("com.renvevel.aiproforremote.activity.Preview");
               Application.getInstance().deleteActivity("com.renvevel.aiproforremote.activity.PreviewPicture");
               Application.getInstance().deleteActivity("com.renvevel.aiproforremote.activity.VideoPlayer");
           }
    	   
       }
    }
    
    /**
     * 生成空文件
     * @param Path
     * @throws FileNotFoundException
     */
    public  void generateEmptyFile(String Path) throws FileNotFoundException{
         // Opening the stream creates the file or truncates it to zero length and keeps the stream
         // in fos for later writes.
         fos = new FileOutputStream(new File(Path));
    }
    
    /**
     * 写入文件到汽车电子
     * @param strPath
     */
    public void writeToDVR( String strPath){
    	// Reads the whole file into memory and sends it as one buffer; requires Connect to have
    	// set futureFile, and an unreadable file sends an empty buffer.
    	byte[] fileByte = fileToBinary(strPath) ;   
        ChannelBuffer b = ChannelBuffers.buffer(fileByte.length);
        b.writeBytes(fileByte);
        futureFile.getChannel().write(b);
    }
    
	
}
