package com.jd.mrd.jingming.cysdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.CommonUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.ui.cmtview.BorderLineLinearLayout;
import com.sohu.cyan.android.sdk.util.ImageUtil;
import com.sohu.cyan.android.sdk.util.WidgetUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a comment row in code. A header RelativeLayout holds the avatar, nickname, time, two vote
 * icons with counts, and an optional rating bar; a bordered footer holds the content text. Every
 * child gets a fixed id from the static fields, so callers fill the row with findViewById. Each
 * construction reloads the static icons from assets through readPicture and decodePicture.
 */
public class ListItem extends LinearLayout{
	/**
	 * These ids feed both setId and the RelativeLayout rules below, so they must stay distinct
	 * within the header. They are non-final statics, so reassigning one affects every row built
	 * afterwards.
	 */
	public static int FOOT_LAYOUT = 9010;
    public static int USER_ID = 9002;
    public static int CONTENT_ID = 9003;
    public static int NICKNAME_ID = 9004;
    public static int TIME = 9005;
    public static int TITLE_ID = 9006;
    public static int COUNT = 9007;
    public static int DING = 9008;
    public static int CAICOUNT = 9027;
    public static int CAI = 9028;
    public static int REPLY_ID = 9009;
    public static int SCORE = 9017;
     /**
      * Shared by all rows: every constructor call decodes these again and overwrites them.
      */
     public static Bitmap ico20      ;
     public static Bitmap ico21      ;
    
    /**
     * Replaced on every construction from the ico22.png asset.
     */
    public static Drawable ico22;
	public ListItem(Context context) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		RelativeLayout cmtheader = new RelativeLayout(context);
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Header margins are 15dp on top and 10dp on the right.
		lp1.setMargins(0, WidgetUtil.dip2px(context,15), WidgetUtil.dip2px(context,10), 0);
		
		final BorderLineLinearLayout cmfooter = new BorderLineLinearLayout(context,3);
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		// The footer fills the parent, with margins of 15dp on top and 10dp on the right and
		// bottom.
		lp2.setMargins(0, WidgetUtil.dip2px(context,15), WidgetUtil.dip2px(context,10), WidgetUtil.dip2px(context,10));

		cmfooter.setId(FOOT_LAYOUT);
		cmfooter.setOrientation(LinearLayout.VERTICAL);

		final TextView content = new TextView(context);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		content.setId(CONTENT_ID);
		// Puts 10dp above and 20dp below the comment text.
		content.setPadding(0, WidgetUtil.dip2px(context,10), 0, WidgetUtil.dip2px(context,20));
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		
		cmfooter.addView(content, contentParams);
		final ImageView userIm = new ImageView(context);
		userIm.setId(USER_ID);
		// The avatar is 30×30dp and pinned to the header top; the nickname is placed to its right.
		RelativeLayout.LayoutParams lpi = new RelativeLayout.LayoutParams(WidgetUtil.dip2px(context,30),WidgetUtil.dip2px(context,30));
		lpi.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ico22 = PictureDrawable.createFromStream(readPicture(context,"ico22.png"), "ico22");
		cmtheader.addView(userIm, lpi);

		TextView nickname = new TextView(context);
		nickname.setId(NICKNAME_ID);
		RelativeLayout.LayoutParams lpn = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// This 10 is raw pixels, unlike the dip2px margins elsewhere.
		lpn.setMargins(10, 0, 0, 0);
		lpn.addRule(RelativeLayout.RIGHT_OF, USER_ID);
		nickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
		nickname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		nickname.getPaint().setFakeBoldText(true);
		cmtheader.addView(nickname, lpn);
		
		TextView time = new TextView(context);
		time.setId(TIME);
		RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The time sits under the nickname and lines up with its left edge.
		lpt.addRule(RelativeLayout.BELOW, NICKNAME_ID);
		lpt.addRule(RelativeLayout.ALIGN_LEFT, NICKNAME_ID);
		time.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
		time.setTextColor(getResources().getColor(R.color.apply3));
		cmtheader.addView(time, lpt);

		// 顶踩内容
		ImageView cai = new ImageView(context);
		cai.setId(CAI);
		// cai anchors the vote cluster at the header's top right. The others chain leftward:
		// CAICOUNT, then DING, then COUNT. The icon size is CommonUtil.getWidth(20) truncated to
		// int, and the margins are raw pixels.
		RelativeLayout.LayoutParams lp_iv_cai = new RelativeLayout.LayoutParams(
				(int) CommonUtil.getWidth(20),
				(int) CommonUtil.getWidth(20));
		cai.setScaleType(ImageView.ScaleType.CENTER_CROP);
		lp_iv_cai.setMargins(0, 5, 20, 0);
		lp_iv_cai.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp_iv_cai.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cmtheader.addView(cai,lp_iv_cai);

		TextView caiView = new TextView(context);
		caiView.setId(CAICOUNT);
		RelativeLayout.LayoutParams lp_car_text = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_car_text.setMargins(0, 5, 10, 0);
		lp_car_text.addRule(RelativeLayout.LEFT_OF, CAI);
		lp_car_text.addRule(RelativeLayout.ALIGN_BOTTOM, CAI);
		caiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		caiView.setTextColor(getResources().getColor(R.color.apply3));
		cmtheader.addView(caiView,lp_car_text);

		ImageView ding = new ImageView(context);
		ding.setId(DING);
		RelativeLayout.LayoutParams lpim = new RelativeLayout.LayoutParams((int) CommonUtil.getWidth(20),
				(int) CommonUtil.getWidth(20));
		ding.setScaleType(ImageView.ScaleType.CENTER_CROP);
		lpim.setMargins(0, 5, 20, 0);
		lpim.addRule(RelativeLayout.LEFT_OF, CAICOUNT);
		// ding aligns to the bottom of cai, not its own count, so the whole cluster shares one
		// bottom line.
		lpim.addRule(RelativeLayout.ALIGN_BOTTOM, CAI);
		cmtheader.addView(ding, lpim);

		
		TextView count = new TextView(context);
		count.setId(COUNT);
		RelativeLayout.LayoutParams lpcnt = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lpcnt.setMargins(0, 5, 10, 0);
		// count is last in the right-to-left chain, with its bottom aligned to ding.
		lpcnt.addRule(RelativeLayout.LEFT_OF, DING);
		lpcnt.addRule(RelativeLayout.ALIGN_BOTTOM, DING);
		count.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		count.setTextColor(getResources().getColor(R.color.apply3));
		
		
		cmtheader.addView(count,lpcnt);
		
		// Each icon is decoded, then replaced by the tinted bitmap from ImageUtil.setBitmapColor,
		// using the before_clk and after_clk colours respectively.
		ico20     =      decodePicture(context,"ico20.png");
		ico20     =      ImageUtil.setBitmapColor(ico20, CyanSdk.config.ui.before_clk);
		ico21     =      decodePicture(context,"ico21.png");
		ico21     =      ImageUtil.setBitmapColor(ico21, CyanSdk.config.ui.after_clk);
		// The rating bar is built only when CyanSdk.config.comment.showScore is set.
		if(CyanSdk.config.comment.showScore){
			 final RatingBar lpc = new RatingBar(context);
			 lpc.setId(SCORE);
                // The order matches requiredIds: ico25 serves as background and secondary
                // progress, and ico26 as progress.
                Bitmap[] images    =    {  decodePicture(context,"ico25.png") ,
                        decodePicture(context,"ico25.png")        ,
                        decodePicture(context,"ico26.png")};
                // The bar is five icons wide and one icon high; for example, a 16×16 icon gives an
                // 80×16 bar. If ico25.png cannot be decoded, images[0] is null and this line
                // throws.
                RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(images[0].getWidth()*5 , images[0].getHeight());
				lpr.setMargins(WidgetUtil.dip2px(context,5), 0, 0, 0);
				lpr.addRule(RelativeLayout.RIGHT_OF, NICKNAME_ID);
				lpc.setLayoutParams(lpr);
				// Display only; the user cannot change the rating.
				lpc.setIsIndicator(true);
                
                int[] requiredIds = new int[] {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
                // Eight radii give x and y for each of the four corners, 5px apiece.
                float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5, };
                Drawable[] pieces = new Drawable[requiredIds.length];
                for (int i = 0; i < requiredIds.length; ++i) {
	                    ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
	                    // REPEAT tiles the icon across the width, while CLAMP stretches the edge
	                    // pixels vertically.
	                    BitmapShader bitmapShader = new BitmapShader(images[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
	                    shape.getPaint().setShader(bitmapShader);
	                    ClipDrawable cd = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
	                    // The background layer is left unclipped at full width. The other two
	                    // layers are wrapped in ClipDrawables that reveal from the left according
	                    // to the level RatingBar sets from its progress.
	                    if(i==0)
	                    	pieces[i] = shape;
	                    else 
	                    	pieces[i] = cd;
                }
                LayerDrawable layers = new LayerDrawable(pieces);
                for (int i = 0; i < requiredIds.length; ++i) {
                    // Maps each layer index to the id ProgressBar looks up to find its background,
                    // secondary progress and progress drawables.
                    layers.setId(i, requiredIds[i]);
                }
				lpc.setProgressDrawable(layers);
				// Added without params here; it uses lpr, set earlier through setLayoutParams.
				cmtheader.addView(lpc);
		}
		// The header is added before the footer, so it sits on top in the vertical layout.
		addView(cmtheader, lp1);
		addView(cmfooter, lp2);
		this.setOrientation(LinearLayout.VERTICAL);
	}
	/**
	 * Opens the asset, decodes it, and closes the stream in finally. If the asset cannot be
	 * opened, the stream is null and decodeStream returns a null bitmap.
	 */
	private Bitmap decodePicture(Context context,String str){
		InputStream is = readPicture(context,str);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns an open asset stream, or null after logging when the asset cannot be opened; the
	 * caller must close it.
	 */
	private InputStream readPicture(Context context,String str){
		   AssetManager am = context.getResources().getAssets();
		   InputStream is =null;
		   try {
		    is = am.open(str);
		   } catch (IOException e) {
		    e.printStackTrace();
		   } 
		   return is;
		}
}
