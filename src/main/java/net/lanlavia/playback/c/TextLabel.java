/*
 * Wraps a 10 by 5 text view with centered text over a translucent black background, redrawn every
 * frame and placed at the given position.
 */
package net.lanlavia.playback.c;

import android.graphics.Color;
import android.view.Gravity;

import org.gearvrf.GVRContext;
import org.gearvrf.scene_objects.GVRTextViewSceneObject;

public class TextLabel {

	private GVRTextViewSceneObject textView;
	
	public TextLabel(GVRContext context,String text,int textSize, int textColor, float x, float y, float z) {
		textView = new GVRTextViewSceneObject(context, 10.0f, 5.0f, text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(textSize);
		// Alpha 54 of 255 gives the background about 21 percent opacity.
		textView.setBackgroundColor(Color.argb(54, 0, 0, 0));		
		textView.setTextColor(textColor);
		textView.setRefreshFrequency(GVRTextViewSceneObject.IntervalFrequency.REALTIME);	
		textView.getTransform().setPosition(x,y,z);
		// With depth testing off and rendering order 4000, the label draws after lower-ordered
		// objects and is not hidden behind them.
		textView.getRenderData().setDepthTest(false);
		textView.getRenderData().setRenderingOrder(4000);
	}

	public GVRTextViewSceneObject getTextView() {
		return textView;
	}

}
