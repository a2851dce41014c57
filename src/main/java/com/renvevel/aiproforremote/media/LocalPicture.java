/*
 * LocalMedia variant for pictures: each constructor passes its arguments straight to LocalMedia,
 * and the overrides supply the picture default icon and type code 1.
 */
package com.renvevel.aiproforremote.media;

import com.desaysv.mn3000.R;

public class LocalPicture extends LocalMedia{

	public LocalPicture(String name, String size) {
		super(name, size);
	}
	
	public LocalPicture(String path) {
		super(path);
	}
	
	public LocalPicture(String path, String name, String size)
    {
        super(path, name, size);
    }

	@Override
	public int getDefaultPictureResID() {
	    return R.drawable.picture_default_icon;
	}

	@Override
	public int getType() {
	    return 1;
	}
}
