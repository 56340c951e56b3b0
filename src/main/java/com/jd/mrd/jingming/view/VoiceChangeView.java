/*
 * Shows a modal overlay over an activity by adding an inflated layout straight into the window's
 * decor view. The last shown overlay is kept in a static field so the image and status text can be
 * changed while it is up. show reuses an overlay found by id and only unhides it. dismiss hides it
 * without removing it, so the setters still reach a hidden overlay.
 */
package com.jd.mrd.jingming.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;

public class VoiceChangeView {

	/**
	 * The last overlay shown. setVoiceChangeImage and setVoiceStatusTxt do nothing until show()
	 * has run, or once the overlay's window is gone.
	 */
	private static View view;

	public static void show(Activity activity, String voiceStatusString) {
		// If the overlay is already in the activity, it is reused and made visible. In that case
		// the new status string is not applied.
		view = activity.findViewById(R.id.voice_change_rl);
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.voice_change, null);
			if(voiceStatusString != null){
				TextView tv = (TextView) view.findViewById(R.id.voice_status_txt);
				tv.setText(voiceStatusString);
			}
			
			// Returning true consumes every touch, so views under the overlay get no input while
			// it is shown.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// The activity's window is gone, so stop holding its overlay.
					if (view == v) {
						view = null;
					}
				}
			});
			// peekDecorView does not create the decor view, so show expects the activity's window
			// to already have one.
			ViewGroup rootFrameLayout = (ViewGroup) activity.getWindow().peekDecorView();
			rootFrameLayout.addView(view);
			rootFrameLayout.invalidate();
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void show(Activity activity) {
		show(activity, null);
	}

	public static void dismiss(Activity activity) {
		// This is a local lookup by id and does not clear the static field, so a later show finds
		// the same hidden view.
		View view = activity.findViewById(R.id.voice_change_rl);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static void setVoiceChangeImage(int imageID) {
		if (view == null) {
			return;
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.voice_change_image);
		imageView.setImageResource(imageID);
	}

	public static void setVoiceStatusTxt(String voiceStatusString) {
		if (view == null) {
			return;
		}
		TextView tv = (TextView) view.findViewById(R.id.voice_status_txt);
		tv.setText(voiceStatusString);
	}
}
