/*
 * Turns guide items into list row views. A factory picks a video or text layout, and a nested ad
 * builder draws banner rows. The adapter calls getView, which asks getItemType whether the item is
 * an ad and routes it either to the nested ad builder or to the subclass's own buildView. The
 * show-ads flag set through setShowsAds is copied into the ad builder, where it decides whether
 * banners load and whether their rows have any height.
 */
package com.brilalor.gameguide.ui.adapter.builder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.gameguide.R;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.model.IGuide;
import com.brilalor.gameguide.model.VideoGuide;
import com.brilalor.gameguide.ui.view.ProgressImageView;
import com.squareup.picasso.Picasso;

public abstract class GuidesViewBuilder {
	public static final int TYPE_OTHER = 0;
	public static final int TYPE_AD = 1;
	
	/**
	 * Only the ad builder reads this; the outer builder keeps its own copy and forwards it.
	 */
	protected boolean mShowsAds;

	protected LayoutInflater mInflater;
	protected Context mContext;

	private AdGuideBuilder mAdBuilder;

	protected GuidesViewBuilder(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// The ad builder skips this step, otherwise each new AdGuideBuilder would construct
		// another one without end.
		if(!(this instanceof AdGuideBuilder)) {
			mAdBuilder = new AdGuideBuilder(mContext);
		}
	}
	
	public static GuidesViewBuilder createViewBuilder(Context context, IGuide.Type type, Guide.GuideType guidesType) {
		GuidesViewBuilder viewBuilder;
		// Only a GUIDE list of VIDEO guides gets the video layout; any other mix, including null
		// arguments, falls back to text rows.
		if (IGuide.Type.GUIDE == type && Guide.GuideType.VIDEO == guidesType) {
			viewBuilder = new VideoGuideBuilder(context);
		} else {
			viewBuilder = new TextGuideBuilder(context);
		}
		return viewBuilder;
	}

	public View getView(IGuide guide, View convertView, ViewGroup parent) {
		return TYPE_AD == getItemType(guide)?mAdBuilder.buildView(guide, convertView, parent) : buildView(guide, convertView, parent);
	}

	protected abstract View buildView(IGuide guide, View convertView, ViewGroup parent);

	public int getItemTypeCount() {
		// Matches the two values getItemType returns, TYPE_OTHER and TYPE_AD.
		return 2;
	}

	public int getItemType(IGuide guide) {
		return IGuide.Type.AD == guide.getObjectType()?TYPE_AD:TYPE_OTHER;
	}

	public void setShowsAds(boolean show) {
		mShowsAds = show;
		if(null != mAdBuilder)
			mAdBuilder.setShowsAds(show);
	}

	private static class AdGuideBuilder extends GuidesViewBuilder {

		protected AdGuideBuilder(Context context) {
			super(context);
		}

		@Override
		public View buildView(IGuide guide, View convertView, ViewGroup parent) {
			ViewHolderAd holder;
			// The holder is stored as the view's tag so recycled views skip findViewById. A
			// recycled view here always comes from an ad row, because the list recycles views by
			// item type.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_guide_ad, parent, false);
				holder = new ViewHolderAd();

				holder.adImage = (ImageView) convertView.findViewById(R.id.item_guide_ad);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderAd) convertView.getTag();
			}
			// When ads are hidden, no image request is made.
			if(mShowsAds)
				Picasso.with(mContext).load(guide.getThumbUrl()).into(holder.adImage);
			// ad rows collapse to zero height while ads are hidden
			AbsListView.LayoutParams lp;
			// Existing params are reused so only the height changes; a fresh view gets full width.
			if(null != convertView.getLayoutParams())
				lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
			else
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
			lp.height = mShowsAds?AbsListView.LayoutParams.WRAP_CONTENT: 0;
			convertView.setLayoutParams(lp);
			return convertView;
		}

	}

	private static class TextGuideBuilder extends GuidesViewBuilder {

		public TextGuideBuilder(Context context) {
			super(context);
		}

		@Override
		public View buildView(IGuide guide, View convertView, ViewGroup parent) {
			ViewHolderText holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_guide_text, parent, false);
				holder = new ViewHolderText();
				// Links the spinner to the image view; populateView relies on that link when it
				// calls hideProgress.
				holder.thumbImg = (ProgressImageView) convertView.findViewById(R.id.item_guide_text_thumb);
				holder.thumbProgress = convertView.findViewById(R.id.item_guide_thumb_progress);
				holder.thumbImg.setProgressView(holder.thumbProgress);
				holder.title = (TextView) convertView.findViewById(R.id.item_guide_text_title);
				holder.viewsCount = (TextView) convertView.findViewById(R.id.item_guide_text_subtitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderText) convertView.getTag();
			}
			populateView(guide, holder);
			return convertView;
		}

		/**
		 * Shared with the video builder, which passes its ViewHolderVideo as a ViewHolderText.
		 */
		protected void populateView(IGuide guide, ViewHolderText holder) {
			holder.title.setText(guide.getTitle());

			holder.viewsCount.setText(String.valueOf(guide.getSubTitle()));
			
			// A null or empty URL skips loading and hides the spinner, since no load will run.
			if (TextUtils.isEmpty(guide.getThumbUrl())) {
				holder.thumbImg.hideProgress();
			} else {
				Picasso.with(mContext).load(guide.getThumbUrl()).into(holder.thumbImg);
			}
		}

	}

	private static class VideoGuideBuilder extends TextGuideBuilder {

		public VideoGuideBuilder(Context context) {
			super(context);
		}

		@Override
		public View buildView(IGuide guide, View convertView, ViewGroup parent) {
			ViewHolderVideo holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_guide_video, parent, false);
				holder = new ViewHolderVideo();
				holder.thumbImg = (ProgressImageView) convertView.findViewById(R.id.item_guide_video_thumb);
				holder.thumbProgress = convertView.findViewById(R.id.item_guide_thumb_progress);
				holder.thumbImg.setProgressView(holder.thumbProgress);
				holder.title = (TextView) convertView.findViewById(R.id.item_guide_video_title);
				holder.viewsCount = (TextView) convertView.findViewById(R.id.item_guide_video_subtitle);
				holder.videoLength = (TextView) convertView.findViewById(R.id.item_guide_video_length);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderVideo) convertView.getTag();
			}
			populateView(guide, holder);
			// The cast requires every non-ad item in a video list to be a VideoGuide; ad items
			// never get here because getView routes them to the ad builder.
			holder.videoLength.setText(((VideoGuide)guide).getFormattedDuration());
			return convertView;
		}

	}

	private static class ViewHolderAd {
		ImageView adImage;
	}

	private static class ViewHolderText {
		ProgressImageView thumbImg;
		TextView title;
		TextView viewsCount;
		View thumbProgress;
	}

	/**
	 * Extends the text holder so populateView can fill the shared fields.
	 */
	private static class ViewHolderVideo extends ViewHolderText {
		TextView videoLength;
	}
}
