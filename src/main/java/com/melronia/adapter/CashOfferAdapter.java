/*
 * Builds each list row entirely in code: a full-width top image, a row of three equal-width cards
 * (icon, title, button), and a bottom block with a large image, a one-line title, five rating
 * stars and a button. getView builds or reuses a row, caches its child views in a ViewHolder
 * stored as the row's tag, then setDatas fills the top, middle and bottom slots from that
 * position's OfferItemData and attaches a click listener. Images load through AdvHandleDownload
 * into an OfferImageCallback; while setFlying(true) is set, images are cleared instead, and
 * showImg rebinds the visible rows. Clicks come back into doClick, which maps the view id to an ad
 * slot. release drops holder references and recycles the star bitmaps.
 */
package com.melronia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melronia.api.MelroniaAPI;
import com.melronia.entity.AdData;
import com.melronia.entity.OfferItemData;
import com.melronia.process.AdvHandleDownload;
import com.melronia.util.AdYmTools;
import com.melronia.util.BitmapUtils;
import com.melronia.util.DebugLog;

import java.util.List;

/**
 * Cash offer adapter
 */
public class CashOfferAdapter extends BaseAdapter {

	/**
	 * Package-visible so OfferImageCallback can use this context when decoding downloaded files.
	 */
	final  Context mContext;
	private ListView mListView;
	private List<OfferItemData> mList;
	private MelroniaAPI mMelroniaAPI;

	/**
	 * Ids given to the code-built views; getView finds views by them and doClick switches on them,
	 * so each must stay unique within a row and match between creation and lookup.
	 */
	private final int ITEM_ID_TOPIMG = 100;

	private final int ITEM_ID_MIDICON1 = 110;
	private final int ITEM_ID_MIDICON2 = 111;
	private final int ITEM_ID_MIDICON3 = 112;
	private final int ITEM_ID_MIDTITLE1 = 120;
	private final int ITEM_ID_MIDTITLE2 = 121;
	private final int ITEM_ID_MIDTITLE3 = 122;
	private final int ITEM_ID_MIDBTN1 = 130;
	private final int ITEM_ID_MIDBTN2 = 131;
	private final int ITEM_ID_MIDBTN3 = 132;
	private final int ITEM_ID_MIDLAY1 = 140;
	private final int ITEM_ID_MIDLAY2 = 141;
	private final int ITEM_ID_MIDLAY3 = 142;

	private final int ITEM_ID_BOTTOMTITLE = 150;
	private final int ITEM_ID_BOTTOMBTN = 151;
	private final int ITEM_ID_BOTTOMIMG = 153;
	private final int ITEM_ID_BOTTOMLAY = 160;
	/**
	 * One id per star; must have at least as many entries as ViewHolder.starImgs (5), since
	 * getView indexes this array by that length.
	 */
	private final int ITEM_ID_BOTTOMSTARS[] = {170,171,172,173,174};

	private final int TEXT_COLOR_BTNBG = 0xFF03A9F4;
	private final int TEXT_COLOR_NAME = 0xFF4C4C4C;

	/**
	 * Holds 5 only until the constructor replaces it with 5dp in pixels; every margin in the row
	 * is based on it.
	 */
	private int norMargin = 5;
	/**
	 * Button labels picked by setLayText; the setters replace them, and only rows bound afterwards
	 * show the new text.
	 */
	private String installStr = "Install Now";
	private String openStr = "Play Now";

	/**
	 * Decoded once and shared by every star view in every row; release recycles both and sets them
	 * to null.
	 */
	private Bitmap starSel;
	private Bitmap starNor;

	/**
	 * While true, setImg only clears bitmaps and starts no downloads.
	 */
	private boolean isFlying;

	/**
	 * 构造器
	 * @param pContext
	 * @param lv
	 * @param datas
	 * @param melroniaAPI
	 */
	public CashOfferAdapter(Context pContext, ListView lv,
			List<OfferItemData> datas ,MelroniaAPI melroniaAPI) {
		this.mContext = pContext;
		this.mListView = lv;
		this.mList = datas;
		this.mMelroniaAPI = melroniaAPI;

		norMargin = AdYmTools.dip2px(mContext, 5);

		// Both star assets are sampled toward 20dp square, though the star views are 15dp and
		// FIT_XY scales them.
		int starSize = AdYmTools.dip2px(mContext, 20);
		starSel = BitmapUtils.decodeSampledBitmapFromAsset(mContext, "big_ratingbar_starfull.png", starSize, starSize);
		starNor = BitmapUtils.decodeSampledBitmapFromAsset(mContext, "big_ratingbar_starempty.png", starSize, starSize);
	}


	@Override
	public int getCount() {
		// A null list is treated as empty.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList == null) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View retView = null;
		try {
			if ( null != convertView) {
				retView = convertView;
				// This writes the shared field holder, not a local. setLayText later reads
				// whichever holder was bound last.
				holder = (ViewHolder) retView.getTag();
			}else{
				// New row: build the view tree once, then resolve each child by id and cache it in
				// the holder so later binds skip the lookups.
				retView = createConvertView();
				holder = new ViewHolder();
				try {

					holder.midLay1 = (LinearLayout) retView.findViewById(ITEM_ID_MIDLAY1);
					holder.midLay2 = (LinearLayout) retView.findViewById(ITEM_ID_MIDLAY2);
					holder.midLay3 = (LinearLayout) retView.findViewById(ITEM_ID_MIDLAY3);
					holder.bottomLay = (LinearLayout) retView.findViewById(ITEM_ID_BOTTOMLAY);

					holder.topImg = (ImageView) retView.findViewById(ITEM_ID_TOPIMG);
					holder.midIcon1 = (ImageView) retView.findViewById(ITEM_ID_MIDICON1);
					holder.midIcon2 = (ImageView) retView.findViewById(ITEM_ID_MIDICON2);
					holder.midIcon3 = (ImageView) retView.findViewById(ITEM_ID_MIDICON3);
					holder.bottomImg = (ImageView) retView.findViewById(ITEM_ID_BOTTOMIMG);

					holder.midTitle1 = (TextView) retView.findViewById(ITEM_ID_MIDTITLE1);
					holder.midTitle2 = (TextView) retView.findViewById(ITEM_ID_MIDTITLE2);
					holder.midTitle3 = (TextView) retView.findViewById(ITEM_ID_MIDTITLE3);
					holder.bottomTitle = (TextView) retView.findViewById(ITEM_ID_BOTTOMTITLE);

					holder.midBtn1 = (Button) retView.findViewById(ITEM_ID_MIDBTN1);
					holder.midBtn2 = (Button) retView.findViewById(ITEM_ID_MIDBTN2);
					holder.midBtn3 = (Button) retView.findViewById(ITEM_ID_MIDBTN3);
					holder.bottomBtn = (Button) retView.findViewById(ITEM_ID_BOTTOMBTN);

					// Star i is found by ITEM_ID_BOTTOMSTARS[i], so both arrays stay in the same
					// order.
					for (int i = 0; i < holder.starImgs.length; i++) {
						holder.starImgs[i] = (ImageView) retView.findViewById(ITEM_ID_BOTTOMSTARS[i]);
					}
				} catch (Exception e) {
					DebugLog.e(e);
				}

				// The tag lets the reuse branch, showImg and release get this holder back from the
				// row view.
				retView.setTag(holder);
			}

			// Runs for new and reused rows alike, so every bind overwrites whatever a recycled row
			// showed before.
			OfferItemData data = mList.get(pos);
			setDatas(holder, data);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return retView;
	}

	private ViewHolder holder = null;

	/**
	 * Fills top, middle and bottom slots, then attaches listeners that carry this row's data.
	 */
	private void setDatas(ViewHolder holder,OfferItemData data){
		//topImg
		setTopData(holder, data);

		setMidDatas(holder, data);
		setBottomDatas(holder, data);
		setItemClickListener(holder, data);

	}

	/**
	 * isIcon picks the ad's icon URL (middle cards) or its image URL (top and bottom); a null ad
	 * hides the view with GONE. showLog is called each time a load starts, so rebinding the same
	 * row calls it again.
	 */
	private void setImg(ImageView imageView,AdData adData, boolean isIcon){
		try {
			if(isFlying){
				// Visibility from the previous bind is left as it was; only the bitmap is removed.
				imageView.setImageBitmap(null);
			}else{
				if(null == adData){
					imageView.setVisibility(View.GONE);
					imageView.setTag(null);
				}else{
					imageView.setVisibility(View.VISIBLE);
					String path = isIcon?adData.getIconUrl():adData.getImgUrl();
					loadImg(imageView, path);
					mMelroniaAPI.showLog(adData);
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	private void setTopData(ViewHolder holder,OfferItemData data){
		try {
			//topImg
			AdData topAd = data.getData(OfferItemData.TYPE_TOP);
			setImg(holder.topImg, topAd, false);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}


	/**
	 * A missing middle ad hides its card with INVISIBLE rather than GONE, so the weighted cards
	 * keep their equal widths and positions instead of the rest widening.
	 */
	private void setMidDatas(ViewHolder holder,OfferItemData data){
		try {
			AdData adData1 = data.getData(OfferItemData.TYPE_MID1);
			AdData adData2 = data.getData(OfferItemData.TYPE_MID2);
			AdData adData3 = data.getData(OfferItemData.TYPE_MID3);
			//mid datas
			checkLayVisible(adData1,holder.midLay1,View.INVISIBLE);
			checkLayVisible(adData2,holder.midLay2,View.INVISIBLE);
			checkLayVisible(adData3,holder.midLay3,View.INVISIBLE);

			setLayText(holder.midTitle1, holder.midBtn1, adData1);
			setLayText(holder.midTitle2, holder.midBtn2, adData2);
			setLayText(holder.midTitle3, holder.midBtn3, adData3);

			setImg(holder.midIcon1, adData1,true);
			setImg(holder.midIcon2, adData2,true);
			setImg(holder.midIcon3, adData3,true);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * value is the visibility to use when the ad is null; a present ad always makes the view
	 * VISIBLE.
	 */
	private void checkLayVisible(AdData adData,View view,int value){
		try {
			if(null == adData){
				view.setVisibility(value);
			}else{
				view.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * A null ad leaves the title and button text untouched, so a reused row keeps its old text
	 * under a hidden layout. Middle titles are centered, the bottom title is not. The button reads
	 * openStr when the ad's package is installed, otherwise installStr.
	 */
	private void setLayText(TextView textV,Button btn,AdData adData){
		if(null != adData){
			try {
				textV.setText( adData.getTitle());
				if(textV != holder.bottomTitle){
					textV.setGravity(Gravity.CENTER);
				}
				if(AdYmTools.isInstalled(mContext, adData.getPackageName())){
					btn.setText(openStr);
				}else{
					btn.setText(installStr);
				}
			} catch (Exception e) {
				DebugLog.e(e);
			}

		}
	}

	private void setBottomDatas(ViewHolder holder,OfferItemData data){
		try {
			//bottom datas
			AdData adData5 = data.getData(OfferItemData.TYPE_BOTTOM);
			// The bottom block uses GONE, so a missing bottom ad collapses the whole section and
			// the row gets shorter.
			checkLayVisible(adData5,holder.bottomLay,View.GONE);
			setLayText(holder.bottomTitle, holder.bottomBtn, adData5);
			setImg(holder.bottomImg, adData5,false);

			setBottomStars(holder, adData5);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * The rate is truncated to an int and fills that many stars from the left: 3.7 gives 3 full
	 * and 2 empty stars, any rate below 1 gives all empty, and 5 or more gives all full.
	 */
	private void setBottomStars(ViewHolder holder,AdData adData5){
		if(null != adData5 && null != holder){
			try {
				int rate = (int) adData5.getRate();
				for (int i = 0; i < holder.starImgs.length; i++) {
					if(i<rate){
						holder.starImgs[i].setImageBitmap(starSel);
					}else{
						holder.starImgs[i].setImageBitmap(starNor);
					}
				}
			} catch (Exception e) {
				DebugLog.e(e);
			}
		}
	}

	private void loadImg(final ImageView imageView, final String imgUrl){
		AdvHandleDownload handleDownload = new AdvHandleDownload(mContext, imgUrl);
		handleDownload.downloadImag(new OfferImageCallback(this, imageView));
	}

	/**
	 * ListView expects its rows to carry AbsListView.LayoutParams, so the root row uses those
	 * rather than LinearLayout params.
	 */
	private View createConvertView() {
		LinearLayout lay = new LinearLayout(mContext);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		lay.addView(getTopLay());
		lay.addView(getMidLay());
		lay.addView(getBottomLay());
		return lay;
	}

	private LinearLayout getTopLay(){
		LinearLayout topLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layParam = getLinearLayoutParams();
		layParam.setMargins(norMargin, norMargin, norMargin, norMargin);
		topLayout.setLayoutParams(layParam);
		topLayout.addView(getItemTopImg(ITEM_ID_TOPIMG));
		return topLayout;
	}

	/**
	 * Width is the first value from getScreenDisplay and height is half of it: a 1080-pixel-wide
	 * screen gives a 1080 by 540 image, stretched by FIT_XY. The top and bottom images both use
	 * this.
	 */
	private ImageView getItemTopImg(int id) {
		ImageView img = new ImageView(mContext);
		img.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams layParam = getLinearLayoutParams();
		int[] wh = AdYmTools.getScreenDisplay(mContext);
		// If no screen size comes back, the image keeps full width and wrap-content height.
		if(null != wh && wh.length > 0){
			layParam.width = wh[0];
			layParam.height = wh[0]/2;
		}
		img.setLayoutParams(layParam);
		img.setScaleType(ScaleType.FIT_XY);
		img.setId(id);
		return img;
	}

	private LinearLayout getMidLay() {
		LinearLayout retView = new LinearLayout(mContext);
		retView.setLayoutParams(getLinearLayoutParams());

		retView.addView(getMidUnitLay(ITEM_ID_MIDLAY1,ITEM_ID_MIDICON1,ITEM_ID_MIDTITLE1,ITEM_ID_MIDBTN1));
		retView.addView(getMidUnitLay(ITEM_ID_MIDLAY2,ITEM_ID_MIDICON2,ITEM_ID_MIDTITLE2,ITEM_ID_MIDBTN2));
		retView.addView(getMidUnitLay(ITEM_ID_MIDLAY3,ITEM_ID_MIDICON3,ITEM_ID_MIDTITLE3,ITEM_ID_MIDBTN3));
		return retView;
	}

	/**
	 * Width 0 with weight 1 splits the middle row equally among the three cards; each holds a 70dp
	 * icon, a two-line title and a full-width button.
	 */
	private LinearLayout getMidUnitLay(int layId,int iconId,int titleId,int btnId){
		LinearLayout retView = new LinearLayout(mContext);
		retView.setId(layId);
		retView.setBackgroundColor(Color.WHITE);
		retView.setOrientation(LinearLayout.VERTICAL);
		retView.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
				0, LayoutParams.FILL_PARENT);
		layParam.weight = 1.0f;
		layParam.setMargins(norMargin, 0, norMargin, 0);
		retView.setLayoutParams(layParam);
		int iconSize = AdYmTools.dip2px(mContext, 70);
		int[] margins = new int[]{norMargin,norMargin,norMargin,norMargin};
		retView.addView(getMidIcon(iconId,iconSize,margins));
		retView.addView(getItemTitle(titleId, false));
		retView.addView(getItemBtn(btnId, true));
		return retView;
	}

	private ImageView getMidIcon(int id,int size,int[] margins) {
		ImageView bigIcon = new ImageView(mContext);
		bigIcon.setId(id);
		LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
				size,size);
		// Margins are applied only when at least four values are given, in left, top, right,
		// bottom order.
		if(null != margins && margins.length > 3){
			layParam.setMargins(margins[0], margins[1], margins[2], margins[3]);
		}
		bigIcon.setLayoutParams(layParam);
		bigIcon.setScaleType(ScaleType.FIT_XY);

		return bigIcon;
	}

	/**
	 * Titles are fixed at one or two lines, cut with an ellipsis at the end, 14sp grey text.
	 */
	private TextView getItemTitle(int id,boolean oneLine) {
		TextView titleView = new TextView(mContext);
		titleView.setId(id);
		LinearLayout.LayoutParams layParam = getLinearLayoutParams();
		layParam.setMargins(norMargin, 0, norMargin, 0);
		titleView.setLayoutParams(layParam);
		if(oneLine){
			titleView.setLines(1);
			layParam  = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}else{
			titleView.setLines(2);
		}
		titleView.setEllipsize(TruncateAt.END);
		titleView.setTextColor(TEXT_COLOR_NAME);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		return titleView;
	}

	/**
	 * Middle buttons fill their card's width and sit at the bottom; the bottom button wraps its
	 * text with a 100dp minimum width and is centered vertically beside the title column. Both are
	 * 40dp high.
	 */
	private Button getItemBtn(int id,boolean isMid) {
		Button installBtn = new Button(mContext);
		installBtn.setId(id);
		LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,  AdYmTools.dip2px(mContext, 40));
		layParam.gravity = Gravity.BOTTOM|Gravity.CENTER;
		installBtn.setPadding(0, 0, 0, 0);
		if(!isMid){
			layParam = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,  AdYmTools.dip2px(mContext, 40));
			layParam.gravity = Gravity.CENTER_VERTICAL;
			installBtn.setMinimumWidth(AdYmTools.dip2px(mContext, 100));
		}
		layParam.setMargins(norMargin, norMargin, norMargin, norMargin);
		installBtn.setLayoutParams(layParam);
		int pressColor = Color.rgb(2, 153, 218);
		// Normal state uses the blue TEXT_COLOR_BTNBG and the pressed state uses the darker
		// pressColor.
		installBtn.setBackgroundDrawable(getBackgroundDrawable(mContext, TEXT_COLOR_BTNBG, pressColor));
		installBtn.setTextColor(Color.WHITE);
		installBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		installBtn.setGravity(Gravity.CENTER);

		return installBtn;
	}

	/**
	 * StateListDrawable uses the first state set that matches, so pressed-and-enabled must come
	 * before enabled alone; the empty set last covers disabled buttons.
	 */
	private StateListDrawable getBackgroundDrawable(Context context,int color1,int color2) {
		StateListDrawable drawable = new StateListDrawable();
		try {
			ColorDrawable d1 = new ColorDrawable(color1);
			ColorDrawable d2 = new ColorDrawable(color2);
			drawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled }, d2);
			drawable.addState(new int[] { android.R.attr.state_enabled }, d1);
			drawable.addState(new int[] {}, d1);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return drawable;
	}

	private LinearLayout getBottomLay(){
		LinearLayout lay = new LinearLayout(mContext);
		lay.setBackgroundColor(Color.WHITE);
		lay.setId(ITEM_ID_BOTTOMLAY);
		lay.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layParam = getLinearLayoutParams();
		layParam.setMargins(norMargin, norMargin, norMargin, norMargin);
		lay.setLayoutParams(layParam);

		lay.addView(getItemTopImg(ITEM_ID_BOTTOMIMG));
		lay.addView(getBottomTopLay(ITEM_ID_BOTTOMTITLE , ITEM_ID_BOTTOMBTN));
		return lay;
	}

	/**
	 * Horizontal row: a weighted, 80dp-high column holding the title and stars takes the leftover
	 * width, and the button sits to its right. The left margin is doubled.
	 */
	private LinearLayout getBottomTopLay(int titleId,int btnId){
		LinearLayout retView = new LinearLayout(mContext);
		retView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams layParam = getLinearLayoutParams();
		layParam.setMargins(norMargin*2, 0, norMargin, 0);
		retView.setLayoutParams(layParam);

		LinearLayout lay = new LinearLayout(mContext);
		lay.setOrientation(LinearLayout.VERTICAL);
		layParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AdYmTools.dip2px(mContext, 80));
		layParam.weight = 1;
		lay.setLayoutParams(layParam);
		lay.setGravity(Gravity.CENTER_VERTICAL);
		lay.addView(getItemTitle(titleId,true));
		LinearLayout starLay = new LinearLayout(mContext);
		layParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		starLay.setLayoutParams(layParam);
		int starMargin = AdYmTools.dip2px(mContext, 2);
		// Each 15dp star gets a left margin of norMargin and 2dp on the other sides.
		int[] margins = new int[]{norMargin,starMargin,starMargin,starMargin};
		for (int i = 0; i < ITEM_ID_BOTTOMSTARS.length; i++) {
			starLay.addView(getMidIcon(ITEM_ID_BOTTOMSTARS[i], AdYmTools.dip2px(mContext, 15),margins));
		}
		lay.addView(starLay);

		retView.addView(lay);
		retView.addView(getItemBtn(btnId, false));

		return retView;
	}

	private LinearLayout.LayoutParams getLinearLayoutParams(){
		return new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * One listener per bind is shared by nine views; it carries this row's data, and doClick tells
	 * the slots apart by the view id.
	 */
	private void setItemClickListener(ViewHolder holder,OfferItemData data){
		try {
			OnClickListener l = new OfferClickListener(this, data);
			holder.topImg.setOnClickListener(l);
			holder.midLay1.setOnClickListener(l);
			holder.midLay2.setOnClickListener(l);
			holder.midLay3.setOnClickListener(l);
			holder.midBtn1.setOnClickListener(l);
			holder.midBtn2.setOnClickListener(l);
			holder.midBtn3.setOnClickListener(l);
			holder.bottomBtn.setOnClickListener(l);
			holder.bottomImg.setOnClickListener(l);
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}


	/**
	 * 广告条目的视图持有者
	 */
	final class ViewHolder{
		/**
		 * Filled in getView and set to null in release.
		 */
		LinearLayout midLay1,midLay2,midLay3,bottomLay;
		ImageView topImg,midIcon1,midIcon2,midIcon3,bottomImg;
		ImageView starImgs[] = new ImageView[5];
		TextView midTitle1,midTitle2,midTitle3,bottomTitle;
		Button midBtn1,midBtn2,midBtn3,bottomBtn;
	}

	/**
	 * 重新为可见的View设置图片
	 */
	public void showImg(){

		// Child i of the ListView shows position firstVisible + i: with first visible position 4
		// and 3 children, positions 4, 5 and 6 are rebound, stopping early at the end of the list.
		// A full setDatas runs, so images load again once isFlying is false.
		try {
			if(null != this.mListView){
				if(mList.size()>0){

					int start = this.mListView.getFirstVisiblePosition();
					int visableCount = this.mListView.getChildCount();
					for (int i = 0; i < visableCount; i++) {
						int pos = start + i;
						if(pos >= mList.size())
							break;
						OfferItemData data = this.mList.get(pos);

						holder = (ViewHolder) mListView.getChildAt(i).getTag();
						setDatas(holder, data);
					}
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * 点击事件处理
	 * @param resId
	 * @param data
	 */
	/*package*/ final void doClick(final int resId ,final OfferItemData data) {
		// Stays -1 when the id matches none of the cases below.
		int pos = -1;
		// A middle card and its button map to the same slot, as do the bottom image and bottom
		// button.
		switch (resId) {
		case ITEM_ID_TOPIMG:
			pos = OfferItemData.TYPE_TOP;
			break;
		case ITEM_ID_MIDLAY1:
		case ITEM_ID_MIDBTN1:
			pos = OfferItemData.TYPE_MID1;
			break;
		case ITEM_ID_MIDLAY2:
		case ITEM_ID_MIDBTN2:
			pos = OfferItemData.TYPE_MID2;
			break;
		case ITEM_ID_MIDLAY3:
		case ITEM_ID_MIDBTN3:
			pos = OfferItemData.TYPE_MID3;
			break;
		case ITEM_ID_BOTTOMBTN:
		case ITEM_ID_BOTTOMIMG:
			pos = OfferItemData.TYPE_BOTTOM;
			break;
		default:
			break;
		}
		try {
			AdData adData = data.getData(pos);
			if(null != adData){
				String packageName = adData.getPackageName();
				// An installed app is opened directly; otherwise the ad goes to clickAd.
				if(AdYmTools.isInstalled(mContext, packageName)){
					AdYmTools.openAppByPkgName(mContext, packageName);
				}else{
					mMelroniaAPI.clickAd(mContext, adData);
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * 为true时不加载图片，只清空图片
	 * @param flying
	 */
	public void setFlying(boolean flying){
		// Visible rows are not rebound here.
		isFlying = flying;
	}

	/**
	 * 释放资源
	 */
	public void release(){
		// Only rows currently attached to the ListView are reached; each holder's view references
		// and star array are set to null.
		try {
			if(null != this.mListView){
				int count = mListView.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = this.mListView.getChildAt(i);
					ViewHolder holder = (ViewHolder) v.getTag();
					try {
						if(null != holder){
							holder.midLay1 = null;
							holder.midLay2 = null;
							holder.midLay3 = null;
							holder.bottomLay = null;
							holder.topImg = null;
							holder.midIcon1 = null;
							holder.midIcon2 = null;
							holder.midIcon3 = null;
							holder.bottomImg = null;
							if(null != holder.starImgs){
								for (int j = 0; j < holder.starImgs.length; j++) {
									holder.starImgs[j] = null;
								}
								holder.starImgs = null;
							}

							holder.midTitle1 = null;
							holder.midTitle2 = null;
							holder.midTitle3 = null;
							holder.bottomTitle = null;
							holder.midBtn1 = null;
							holder.midBtn2 = null;
							holder.midBtn3 = null;
							holder.bottomBtn = null;
						}
					} catch (Exception e) {
						DebugLog.e(e);
					}
				}
			}

			// Recycling frees the bitmaps' pixel memory; afterwards both fields are null.
			if(null != starSel){
				starSel.recycle();
				starSel = null;
			}
			if(null != starNor){
				starNor.recycle();
				starNor = null;
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * Takes effect only for rows bound after the change.
	 */
	public void setInstallStr(final String str){
		this.installStr = str;
	}

	public void setOpenStr(String openStr) {
		this.openStr = openStr;
	}
}
