package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.PicturePlayerAct;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.function.ThumbUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.desaysv.mn3000.R;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists local favourite files (map key "fileName" holds the full local path) of one kind: type 1
 * pictures, type 0 videos. Rows can be ticked for a multi delete; a tap outside selection mode
 * opens the picture viewer or the player.
 */
public class CollectAdapter extends ArrayAdapter<Map<String, Object>> {
	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_PICTURE = 1;

	private LayoutInflater listContainer;
	private Context context;
	public List<Map<String, Object>> datalist;
	private int type;
	private int showCollect;
	private CollectDao collectDao;
	private ThumbUtils thumbUtils;
	public ArrayList<String> SelectItem;
	public boolean showCheckBox = false;
	public boolean selectAllBoolean = false;

	class Item {
		private TextView textView;
		private ImageView thumbBtn;
		private CheckBox cb_select;
	}

	public CollectAdapter(Context context, List<Map<String, Object>> data, int type, int showCollect) {
		super(context, 0, data);
		listContainer = LayoutInflater.from(context);
		this.context = context;
		this.datalist = data;
		this.type = type;
		this.showCollect = showCollect;
		SelectItem = new ArrayList<String>();
		thumbUtils = new ThumbUtils();

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		collectDao = daoSession.getCollectDao();
	}

	/**
	 * Counts datalist, the list handed to the superclass, so getCount and getItem agree.
	 */
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String fileName = getItem(position).get("fileName").toString();
		// A new row every time: a row collapsed by mulDeleteAnimation must not be reused.
		convertView = listContainer.inflate(R.layout.preview_title_list_item, null);
		Item item = new Item();
		item.textView = (TextView) convertView.findViewById(R.id.preview_title);
		item.thumbBtn = (ImageView) convertView.findViewById(R.id.preview_thumb);
		item.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
		convertView.setTag(item);

		// Only the name, the thumbnail and the tick are used for local files.
		convertView.findViewById(R.id.preview_preview_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.preview_download_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.preview_del_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.preview_collect_btn).setVisibility(View.GONE);

		item.textView.setText(fileName.substring(fileName.lastIndexOf("/") + 1));

		if (showCheckBox) {
			item.cb_select.setVisibility(View.VISIBLE);
		} else {
			item.cb_select.setVisibility(View.GONE);
		}
		item.cb_select.setChecked(SelectItem.contains(fileName));
		item.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (SelectItem.contains(fileName) && arg1 == false) {
					SelectItem.remove(fileName);
					selectAllBoolean = false;
				} else if (!SelectItem.contains(fileName) && arg1 == true) {
					SelectItem.add(fileName);
				}
			}
		});

		if (type == TYPE_PICTURE) {
			Bitmap bitmap = ThumbnailCache.getInstance().getThumbFromCache(fileName);
			if (bitmap == null) {
				bitmap = thumbUtils.getImageThumbnail(fileName, 180, 120);
				if (bitmap != null) {
					ThumbnailCache.getInstance().addThumbToCache(fileName, bitmap);
				}
			}
			if (bitmap == null) {
				item.thumbBtn.setImageResource(R.drawable.pic_broken);
			} else {
				item.thumbBtn.setImageBitmap(bitmap);
			}
		} else {
			item.thumbBtn.setImageResource(R.drawable.icon_video);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In selection mode a tap must not open a viewer.
				if (showCheckBox) {
					return;
				}
				if (type == TYPE_PICTURE) {
					Intent intent = new Intent(context, PicturePlayerAct.class);
					intent.putExtra(MessageName.KEYNAME_PICLOCATION, fileName);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, CloudLivePayerAct.class);
					intent.putExtra(MessageName.INTENT_EXTRA_PLAYURL, fileName);
					intent.putExtra(MessageName.INTENT_EXTRA_PLAYFILENAME,
							fileName.substring(fileName.lastIndexOf("/") + 1));
					intent.putExtra(MessageName.INTENT_EXTRA_ISLIVE, false);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Collapses a row over 300 ms and then hides it. A null row (off screen) is skipped.
	 */
	public void mulDeleteAnimation(View view) {
		PreviewAdapter.mulDeleteAnimation(view);
	}

	/**
	 * Removes the favourite rows of a deleted file. Rows hold the upper-case base name (the name
	 * the favourite lists match, FileUtils.getCollectFile). The type is not matched: the preview
	 * list stores 0 for upper-case ".JPG" names.
	 */
	public void removeCollectDb(String fileName, int type) {
		String name = fileName.substring(fileName.lastIndexOf("/") + 1).toUpperCase(Locale.US);
		BaseApplication.Logd("yzy", "--------removeCollectDb:" + name + ", type:" + type);
		List<Collect> collects = collectDao.queryBuilder()
				.where(CollectDao.Properties.Name.eq(name)).list();
		for (Collect collect : collects) {
			collectDao.delete(collect);
		}
	}
}
