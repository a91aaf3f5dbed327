/*
 * Builds pager pages for an advert's gallery. Each page shows the item's default image in a 5:8
 * box, plus a video badge when the item has a video URL. Tapping the image plays the video if
 * there is one, and otherwise opens the big-image viewer over the whole list at that page's index.
 * Each page view is added to the container and also returned as the page object.
 */
package com.zenvirix.opendoor.adapter.red;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.red.RedGalleryListModel;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 红包广告详情相册、视频适配器
 * 
 */
public class AdvertDetailGalleryAdapter extends HHPagerAdapter<RedGalleryListModel> {
	/**
	 * Kept here, next to the base class's copy, so the click handler can pass the whole gallery to
	 * the big-image viewer.
	 */
	private List<RedGalleryListModel> list;

	public AdvertDetailGalleryAdapter(List<RedGalleryListModel> list, Context context) {
		super(list, context);
		this.list = list;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position, final RedGalleryListModel model) {
		View view = View.inflate(getContext(), R.layout.item_adver_detail_gallery_img, null);
		LinearLayout vedioLayout = HHViewHelper.getViewByID(view, R.id.ll_vedio);
		ImageView imageView = HHViewHelper.getViewByID(view, R.id.imageview);
		LinearLayout ll_img = HHViewHelper.getViewByID(view, R.id.ll_img);
		// The image box is sized from the screen width: its height equals the screen width and its
		// width is 5/8 of that. A 1080-pixel screen gives 675 by 1080, and integer division
		// truncates, so 1001 gives 625.
		int height = HHScreenUtils.getScreenWidth(getContext());
		int width = height  * 5/8 ;
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(width,height);
		ll_img.setLayoutParams(layoutParams);
		// The 5:8 default drawable is passed as the placeholder for the model's default image.
		GlideImageUtils.getInstance().loadImage(getContext(),R.drawable.default_img_5_8,model.getDefaultImage(),imageView);
		// An empty or null video URL, as judged by TextUtils.isEmpty, hides the video badge, and
		// any other value shows it.
		if (!TextUtils.isEmpty(model.getVideo_url())) {
			vedioLayout.setVisibility(View.VISIBLE);
		}else{
			vedioLayout.setVisibility(View.GONE);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is checked again at click time with the same rule, so the badge and the
				// click action agree on whether the item plays a video or opens as an image.
				if (!TextUtils.isEmpty(model.getVideo_url())) {
					CommonUtils.startVideo(getContext(), model.getVideo_url(),
							getContext().getString(R.string.video_play));
				} else {

					// Passes the full list and this page's position so the viewer opens on the
					// tapped item.
					GlideImageUtils.getInstance().lookBigImage(getContext(), list,
							position);
				}
			}
		});
		// The view must be attached to the container here, because the pager keeps the returned
		// object as the key for this page.
		container.addView(view);
		return view;
	}

}
