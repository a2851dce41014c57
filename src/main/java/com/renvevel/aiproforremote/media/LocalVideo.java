/*
 * LocalMedia variant for videos: the constructors forward to LocalMedia unchanged, and the
 * overrides give the video default icon and type code 0, where LocalPicture returns 1.
 */
package com.renvevel.aiproforremote.media;

import com.desaysv.mn3000.R;

public class LocalVideo extends LocalMedia{

	public LocalVideo(String path){
		super(path);
	}
	
	public LocalVideo(String name, String size){
	    super(name, size);
	}
	
	public LocalVideo(String path, String name, String size)
    {
        super(path, name, size);
    }
	
	@Override
	public int getDefaultPictureResID() {
	    return R.drawable.video_default_icon;
	}

	@Override
	public int getType() {
	    return 0;
	}
}
