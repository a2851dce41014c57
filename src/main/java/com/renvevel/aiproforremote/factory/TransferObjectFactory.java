/*
 * Creates transfer objects that pair a file name with a local save path, choosing the concrete
 * class from an integer code. The three-argument produce never returns null, because unknown codes
 * fall back to PictureTransferObject. The four-argument overload is the only path that builds a
 * RemotePictureTransferObject, and it also carries a device-side path and a share flag.
 */
package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.transferobject.EmerVideoTransferObject;
import com.renvevel.aiproforremote.transferobject.NormalVideoTransferObject;
import com.renvevel.aiproforremote.transferobject.PictureTransferObject;
import com.renvevel.aiproforremote.transferobject.RecordFileTransferObject;
import com.renvevel.aiproforremote.transferobject.RemotePictureTransferObject;
import com.renvevel.aiproforremote.transferobject.ThumbPictureTransferObject;
import com.renvevel.aiproforremote.transferobject.TransferObject;
import com.renvevel.aiproforremote.transferobject.VideoTransferObject;

public class TransferObjectFactory {
	public static final int PICTURE_TRANSFEROBJECT = 0;
	public static final int RECORDFILE_TRANSFEROBJECT = 1;
	public static final int REMOTEPICTURE_TRANSFEROBJECT = 2;
	public static final int THUMB_TRANSFEROBJECT = 3;
	public static final int VIDEO_TRANSFEROBJECT = 4;
	/**
	 * Codes jump from 4 to 9, so the values 5 to 8 fall through to the default branch.
	 */
	public static final int Emergency_VIDEO_TRANSFEROBJECT = 9;
	public static final int Normal_VIDEO_TRANSFEROBJECT = 10;
	/**
	 * Passes filename and savepath through unchanged to whichever constructor the code selects.
	 */
	public static TransferObject produce(int id,String filename,String savepath){
		TransferObject obj = null;
		switch(id){
		case PICTURE_TRANSFEROBJECT:
			obj = new PictureTransferObject(filename,savepath);   
			break;
		case RECORDFILE_TRANSFEROBJECT:
			obj = new RecordFileTransferObject(filename,savepath);
			break;
		case THUMB_TRANSFEROBJECT:
			obj = new ThumbPictureTransferObject(filename,savepath);
			break;
		// Builds a plain PictureTransferObject, the same result as code 0. A
		// RemotePictureTransferObject comes only from the four-argument overload.
		case REMOTEPICTURE_TRANSFEROBJECT:
			obj = new PictureTransferObject(filename,savepath); 
			break;
		case VIDEO_TRANSFEROBJECT:
			obj = new VideoTransferObject(filename,savepath);
			break;
		case Emergency_VIDEO_TRANSFEROBJECT:
			obj = new EmerVideoTransferObject(filename,savepath);
			break;
		case Normal_VIDEO_TRANSFEROBJECT:
			obj = new NormalVideoTransferObject(filename,savepath);
			break;	
		// Any unlisted code, for example 7 or -1, still yields a PictureTransferObject, so the
		// method never returns null.
		default:
			obj = new PictureTransferObject(filename,savepath);
			break;
		}
		return obj;
	}
	
	/**
	 * Selects by parameter list rather than by a code. It forwards all four arguments, including
	 * the device-side path and the share flag, to the RemotePictureTransferObject constructor.
	 */
	public static RemotePictureTransferObject produce(String filename,String savepath,String pathindvr,boolean isShare){
		return new RemotePictureTransferObject(filename,savepath,pathindvr,isShare);
	}
	
}
