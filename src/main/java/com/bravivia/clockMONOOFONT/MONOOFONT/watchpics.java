/*
 * Lets the user browse wallpaper thumbnails in a Gallery, preview the full image and set it as the
 * device wallpaper. The adapter draws thumbnails from thumbnailResIds, and onItemSelected decodes
 * the matching entry of wallpaperResIds into the preview, so both arrays are indexed by the same
 * gallery position. selectedPosition is shared state, written by clicks, selections, touches, the
 * adapter's getItem and getItemId, and selectWallpaper. The screen finishes when it loses focus or
 * when its requested orientation differs from the one captured at construction.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class watchpics extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{
	/**
	 * Full-size wallpapers; entry i must match thumbnail i, and both arrays hold 25 entries.
	 */
	private static final Integer[] wallpaperResIds = {R.drawable.wall_shirt_orange,
			R.drawable.wall_02, R.drawable.wall_03, R.drawable.wall_04,
			R.drawable.wall_05, R.drawable.wall_06, R.drawable.wall_07,
			R.drawable.wall_08, R.drawable.wall_09, R.drawable.wall_10,
			R.drawable.wall_11, R.drawable.wall_12, R.drawable.wall_13,
			R.drawable.wall_14, R.drawable.wall_15, R.drawable.wall_16,
			R.drawable.wall_17, R.drawable.wall_18, R.drawable.wall_19,
			R.drawable.wall_20, R.drawable.wall_21, R.drawable.wall_22,
			R.drawable.wall_23, R.drawable.wall_24, R.drawable.wall_25};

	/**
	 * Its length sets the gallery's item count; a position past the end of wallpaperResIds would
	 * throw inside onItemSelected's try and leave the preview unchanged.
	 */
	static final Integer[] thumbnailResIds = {R.drawable.thumb_shirt_orange,
						R.drawable.thumb_02, R.drawable.thumb_03, R.drawable.thumb_04,
						R.drawable.thumb_05, R.drawable.thumb_06, R.drawable.thumb_07,
						R.drawable.thumb_08, R.drawable.thumb_09, R.drawable.thumb_10,
						R.drawable.thumb_11, R.drawable.thumb_12, R.drawable.thumb_13,
						R.drawable.thumb_14, R.drawable.thumb_15, R.drawable.thumb_16,
						R.drawable.thumb_17, R.drawable.thumb_18, R.drawable.thumb_19,
						R.drawable.thumb_20, R.drawable.thumb_21, R.drawable.thumb_22,
						R.drawable.thumb_23, R.drawable.thumb_24, R.drawable.thumb_25

					};

	int selectedPosition = 0;
	/**
	 * Read by a field initializer, so it is taken when the instance is constructed, before
	 * onCreate runs.
	 */
	int initialOrientation = this.getRequestedOrientation();
	private Gallery gallery;
	/**
	 * selectWallpaper does nothing while this is true; onResume clears it.
	 */
	private boolean wallpaperLocked = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		if (this.getRequestedOrientation() != initialOrientation)
		{
			this.finish();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.watch_pics_activity);

		this.gallery = (Gallery) findViewById(R.id.gallery);
		this.gallery.setAdapter(new MONOOFONTImageAdapter(this));
		this.gallery.setOnItemSelectedListener(this);
		this.gallery.setOnItemClickListener(this);
		((Button) findViewById(R.id.closePicsButton))
				.setOnClickListener(new WallpaperButtonListener(this));

	}

	public void onItemClick(final AdapterView parent, final View cell,
			final int position, final long id)
	{
		this.selectedPosition = position;
	}

	public void onItemSelected(final AdapterView parent, final View v,
			final int position, final long id)
	{
		// The full wallpaper, not the thumbnail, is decoded for the preview; any failure is
		// swallowed and the old image stays.
		final ImageView imageView = (ImageView) findViewById(R.id.image);

		try
		{
			imageView.setImageBitmap(BitmapFactory.decodeResource(v
					.getResources(), wallpaperResIds[position]));
			this.selectedPosition = position;
		}
		catch (Exception e)
		{
		}

		// The position is recorded even when decoding fails.
		this.selectedPosition = position;
	}
	public void onNothingSelected(final AdapterView parent)
	{}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.wallpaperLocked = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that no view handles reach here; the selection is synced from the gallery and
		// the event is consumed.
		this.selectedPosition = this.gallery.getSelectedItemPosition();
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		super.onWindowFocusChanged(hasFocus);

		if (!hasFocus)

		{

			finish();

		}

	}

	/**
	 * Streams the raw wallpaper resource to setWallpaper and closes it in finally. RESULT_OK is
	 * set only if no IOException occurred, while the position is recorded either way. Synchronized
	 * so two calls cannot set the wallpaper at once.
	 */
	public synchronized void selectWallpaper(int position)
	{
		if (!this.wallpaperLocked)
		{
			try
			{
				InputStream wallpaper = getResources().openRawResource(
						wallpaperResIds[position]);
				try
				{
					setWallpaper(wallpaper);
				}
				finally
				{
					wallpaper.close();
				}
				setResult(RESULT_OK);
				this.selectedPosition = position;
			}
			catch (IOException e)
			{
				Log.e("MONOOFONT", "Failed set wallpaper " + e);
			}
			this.selectedPosition = position;
		}
	}

	public class MONOOFONTImageAdapter extends BaseAdapter
	{

		private Context context;

		public MONOOFONTImageAdapter(Context localContext)
		{
			this.context = localContext;
		}

		public int getCount()

		{

			// The count follows the thumbnails, so wallpaperResIds must be at least as long.
			return thumbnailResIds.length;

		}

		public Object getItem(int position)
		{
			// Looking up an item also moves selectedPosition to it.
			selectedPosition = position;
			return position;
		}

		public long getItemId(int position)
		{
			selectedPosition = position;
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{

			ImageView picturesView;

			// A fresh framed, bounds-adjusted thumbnail is built on each call; convertView is not
			// reused.
			picturesView = new ImageView(context);

			picturesView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			picturesView.setImageResource(thumbnailResIds[position]);
			picturesView
					.setBackgroundResource(android.R.drawable.picture_frame);
			picturesView.setAdjustViewBounds(true);
			return picturesView;
		}

	}
}
