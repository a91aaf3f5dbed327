/*
 * Lays out image thumbnails inside a vertical LinearLayout: one image at a size scaled from its
 * real dimensions, exactly four as two rows of two, and any other count as rows of up to three.
 * Each setList overload derives the sizes from the container width, stores its flags and the list,
 * rebuilds the shared layout params and then rebuilds the child views, so setImageSize must run
 * before initVariable, and initVariable before initView. Thumbnails load through Glide with a
 * placeholder. When GIF display is on, GIF thumbnails get a badge, and optional local photos can
 * stand in while the remote image loads. Tapping a cell opens the large-image viewer at that
 * cell's index.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HHMultiImageView extends LinearLayout {

	private static final String TAG = HHMultiImageView.class.getSimpleName();

	/**
	 * Row width cap for the general grid; the four-image case uses two per row instead.
	 */
	private final int MAX_PER_ROW_COUNT = 3;

	private LinearLayout.LayoutParams rowPara;
	private LinearLayout.LayoutParams moreLayoutParams;
	private FrameLayout.LayoutParams moreImgParams;

	private FrameLayout.LayoutParams singleImgParams;

	private ArrayList<HHSmallBigImageImp> imagesList;

	private ArrayList<String> localPhotos;

	/** 是否是本地图片 */
	private boolean isLocal = false;
	/** 是否展示gif */
	private boolean isShowGif = false;

	private int singleMaxWidth = 0;
	/**
	 * Field initializers run after the super constructor, so getContext() is already usable here.
	 */
	private int singleMaxHeight = HHScreenUtils.getScreenHeight(getContext()) / 3;

	private int moreImageSize = 0;
	/**
	 * setImageSize reads this value, so a call to setImgPadding only changes cell sizes if it
	 * comes before setList.
	 */
	private int pxImagePadding = HHDensityUtils.dip2px(getContext(), 5);

	public HHMultiImageView(Context context) {
		super(context);
	}

	public HHMultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Flags not passed here keep whatever an earlier overload set, because the fields are never
	 * reset. The cast stores the caller's own list object, so the click handler sees the list as
	 * it is at click time.
	 */
	public void setList(ArrayList<? extends HHSmallBigImageImp> lists, int width) {
		setImageSize(width);
		imagesList = (ArrayList<HHSmallBigImageImp>) lists;
		initVariable();
		initView();
	}

	/**
	 * 设置数据
	 * 
	 * @param lists
	 *            图片路径集合
	 * @param width
	 *            图片容器的宽度
	 * @param isShowGif
	 *            是否展示gif
	 */
	public void setList(ArrayList<? extends HHSmallBigImageImp> lists, int width, boolean isShowGif) {
		setImageSize(width);
		this.isShowGif = isShowGif;
		imagesList = (ArrayList<HHSmallBigImageImp>) lists;
		initVariable();
		initView();
	}

	/**
	 * 设置数据
	 * 
	 * @param lists
	 *            图片路径集合
	 * @param width
	 *            图片容器的宽度
	 * @param isShowGif
	 *            是否展示gif
	 * @param isLocal
	 *            图片是否是本地的
	 */
	public void setList(ArrayList<? extends HHSmallBigImageImp> lists, int width, boolean isShowGif, boolean isLocal) {
		setImageSize(width);
		this.isShowGif = isShowGif;
		this.isLocal = isLocal;
		imagesList = (ArrayList<HHSmallBigImageImp>) lists;
		initVariable();
		initView();
	}

	/**
	 * 设置数据
	 *
	 * @param lists
	 *            图片路径集合
	 * @param width
	 *            图片容器的宽度
	 * @param isShowGif
	 *            是否展示gif
	 * @param isLocal
	 *            图片是否是本地的
	 */
	public void setList(ArrayList<? extends HHSmallBigImageImp> lists, ArrayList<String> localPhotos, int width, boolean isShowGif, boolean isLocal) {
		setImageSize(width);
		this.isShowGif = isShowGif;
		this.isLocal = isLocal;
		imagesList = (ArrayList<HHSmallBigImageImp>) lists;
		this.localPhotos = localPhotos;
		initVariable();
		initView();
		// The caller's list is cleared after the build, so the local previews are used for this
		// build only. Each preview path was already read while the cells were built. Later builds
		// see an empty list and take the plain loading path.
		if (localPhotos != null && localPhotos.size() > 0) {
			localPhotos.clear();
		}
	}

	/** 初始化变量 */
	private void initVariable() {
		// A single params object of each kind is reused by every grid cell. The right margin
		// spaces the columns and the bottom margin spaces the rows.
		moreImgParams = new FrameLayout.LayoutParams(moreImageSize, moreImageSize);
		moreImgParams.setMargins(0, 0, pxImagePadding, 0);
		moreLayoutParams = new LinearLayout.LayoutParams(moreImageSize, moreImageSize);
		moreLayoutParams.setMargins(0, 0, pxImagePadding, 0);
		rowPara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowPara.setMargins(0, 0, 0, pxImagePadding);
	}

	/** 初始化 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// Clearing first makes a repeated setList replace the old cells rather than append to
		// them.
		removeAllViews();
		if (imagesList == null || imagesList.size() == 0) {
			return;
		}

		if (imagesList.size() == 1) {
			HHSmallBigImageImp model = imagesList.get(0);
			// 判断返回值
			Map<String, Integer> map = initSingleWidthAndHeight(model.getBigImage());
			// A null size leaves the view empty, for example for a missing local file or an
			// unknown image size.
			if (map != null) {
				addView(initItemView(1, model, map.get("width"), map.get("height"), 0));
			}
		} else if (imagesList.size() == 4) {
			// Only even i build a row. i=0 takes items 0 and 1, and i=2 takes items 2 and 3,
			// because i/2*2 is 0 and then 2.
			for (int i = 0; i < 4; i++) {
				if (i % 2 == 0) {
					LinearLayout rowLayout = new LinearLayout(getContext());
					rowLayout.setOrientation(HORIZONTAL);
					rowLayout.setLayoutParams(rowPara);
					addView(rowLayout);
					for (int j = 0; j < 2; j++) {
						HHSmallBigImageImp model = imagesList.get(i / 2 * 2 + j);
						rowLayout.addView(initItemView(2, model, moreImageSize, moreImageSize, j + i / 2 * 2));
					}
				}
			}
		} else {
			int allCount = imagesList.size();// 图片总数
			// Ceiling division: 7 images give 7/3=2 plus 1 for the remainder, so 3 rows.
			int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);// 行数
			int columnCount;
			for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
				LinearLayout rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(HORIZONTAL);
				rowLayout.setLayoutParams(rowPara);

				// 每行有几列
				if (allCount % MAX_PER_ROW_COUNT == 0) {
					columnCount = MAX_PER_ROW_COUNT;
				} else {
					columnCount = allCount % MAX_PER_ROW_COUNT;
				}
				if (rowCursor != rowCount - 1) {
					columnCount = MAX_PER_ROW_COUNT;
				}
				addView(rowLayout);

				// For row 2, column 0 the position is 0+2*3=6, the index into imagesList and the
				// index the click reports.
				int rowOffset = rowCursor * MAX_PER_ROW_COUNT;// 行偏移
				for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
					int position = columnCursor + rowOffset;
					HHSmallBigImageImp model = imagesList.get(position);
					rowLayout.addView(initItemView(3, model, moreImageSize, moreImageSize, position));
				}
			}
		}
	}

	/**
	 * 获取imageview
	 *
	 * @param type
	 *            类型，1：单张图片，2：四张图片，3：其他数量图片
	 * @param model
	 *            图片地址实体类
	 * @param showWidth
	 *            显示宽度
	 * @param showHeight
	 *            显示高度
	 * @param clickPosi
	 *            点击的位置
	 */
	private View initItemView(int type, HHSmallBigImageImp model, int showWidth, int showHeight, int clickPosi) {
		View includeView = View.inflate(getContext(), R.layout.include_multi_imageview, null);
		FrameLayout layout = (FrameLayout) HHViewHelper.getViewByID(includeView, R.id.fl_mulit);
		ImageView imageView = (ImageView) HHViewHelper.getViewByID(includeView, R.id.iv_multi_image);
		TextView gifTextView = (TextView) HHViewHelper.getViewByID(includeView, R.id.tv_multi_gif);
		// The single image gets fresh params at its computed size. Grid cells share the square
		// params from initVariable.
		switch (type) {
		case 1:
			HHLog.i(TAG, "initItemView==" + showWidth + "==" + showHeight);
			layout.setLayoutParams(new LinearLayout.LayoutParams(showWidth, showHeight));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			singleImgParams = new FrameLayout.LayoutParams(showWidth, showHeight);
			imageView.setLayoutParams(singleImgParams);
			break;
		case 2:
		case 3:
			layout.setLayoutParams(moreLayoutParams);
			imageView.setLayoutParams(moreImgParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;
		default:
			break;
		}
		if (isShowGif) {
			// The GIF check uses the thumbnail address. The Glide target's second argument caps
			// the animation at one loop, and the disk cache keeps the source data.
			if (GlideImageUtils.getInstance().isGif(model.getThumbImage())) {
				gifTextView.setVisibility(VISIBLE);
				Glide.with(getContext()).load(model.getThumbImage())
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(R.drawable.default_img)
						.error(R.drawable.default_img)
						.override(showWidth, showHeight)
						.into(new GlideDrawableImageViewTarget(imageView, 1));
			} else {
				gifTextView.setVisibility(GONE);
				// Local previews apply only when their count matches imagesList, so clickPosi
				// indexes both lists. An empty entry falls back to a plain load. A non-empty one
				// is loaded as Glide's thumbnail while the remote image loads.
				if (localPhotos != null && localPhotos.size() > 0 && localPhotos.size() == imagesList.size()) {
					if (TextUtils.isEmpty(localPhotos.get(clickPosi))) {
						// asBitmap decodes a still image, so a GIF here shows without animation.
						Glide.with(getContext()).load(model.getThumbImage()).asBitmap()
								.placeholder(R.drawable.default_img)
								.error(R.drawable.default_img)
								.override(showWidth, showHeight)
								.into(imageView);
					} else {
						Glide.with(getContext()).load(model.getThumbImage())
								.placeholder(R.drawable.default_img)
								.error(R.drawable.default_img)
								.override(showWidth, showHeight)
								.thumbnail(Glide.with(getContext()).load(localPhotos.get(clickPosi)))
								.into(imageView);
					}
				} else {
					Glide.with(getContext()).load(model.getThumbImage()).asBitmap()
							.placeholder(R.drawable.default_img)
							.error(R.drawable.default_img)
							.override(showWidth, showHeight)
							.into(imageView);
				}
			}
		} else {
			gifTextView.setVisibility(GONE);
			Glide.with(getContext()).load(model.getThumbImage()).asBitmap()
					.placeholder(R.drawable.default_img)
					.error(R.drawable.default_img)
					.override(showWidth, showHeight)
					.into(imageView);
		}
		// clickPosi is the cell's index in imagesList, which is 0 for the single image.
		OnSingleClickListener listener = new OnSingleClickListener(clickPosi);
		imageView.setOnClickListener(listener);
		return includeView;
	}

	/**
	 * 计算单张图片的显示宽高
	 * 
	 * @param imagePath
	 *            图片路径
	 */
	private Map<String, Integer> initSingleWidthAndHeight(String imagePath) {
		// Returns null for an empty path, a local path whose file is missing, a size lookup that
		// gives null, or a computed side of 0.
		if (!TextUtils.isEmpty(imagePath)) {
			Map<String, Integer> map = null;
			if (isLocal) {
				if (HHFileUtils.isFileExist(imagePath)) {
					map = GlideImageUtils.getInstance().getLocalImageSize(imagePath);
				}
			} else {
				map = GlideImageUtils.getInstance().getNetImageSize(imagePath);
			}
			if (map != null) {
				int imgWidth = map.get("width");
				int imgHeight = map.get("height"), showWidth, showHeight;
				// 判断是否符合限制
				if (imgWidth <= singleMaxWidth && imgHeight <= singleMaxHeight) {
					showWidth = imgWidth;
					showHeight = imgHeight;
				} else {
					// Example with limits 400x600 and an image of 1200x300: widthRatio is 3 and
					// heightRatio 0.5, so width is 400 and height 100. 400/100 is 4, more than 2,
					// so height becomes 200, and the CENTER_CROP scale type crops to that 2:1 box.
					float widthRatio = imgWidth * 1.0f / (singleMaxWidth * 1.0f),
							heightRatio = imgHeight * 1.0f / (singleMaxHeight * 1.0f);
					if (widthRatio >= heightRatio) {
						showWidth = singleMaxWidth;
						showHeight = (int) (imgHeight / widthRatio);
						float result = showWidth * 1.0f / (showHeight * 1.0f);
						if (result > 2.0f) {
							showHeight = (int) (showWidth / 2.0f);
						}
					} else {
						// Example with limits 400x600 and an image of 300x1800: heightRatio is 3,
						// so height is 600 and width 100. 600/100 is 6, so width becomes 300.
						showHeight = singleMaxHeight;
						showWidth = (int) (imgWidth / heightRatio);
						float result = showHeight * 1.0f / (showWidth * 1.0f);
						if (result > 2.0f) {
							showWidth = (int) (showHeight / 2.0f);
						}
					}
				}
				// Integer truncation can reduce a very thin side to 0, and such a result is
				// dropped.
				if (showWidth != 0 && showHeight != 0) {
					Map<String, Integer> resultMap = new HashMap<String, Integer>();
					resultMap.put("width", showWidth);
					resultMap.put("height", showHeight);
					return resultMap;
				}
			}
		}
		return null;
	}

	/**
	 * Takes pixels, not dp.
	 */
	public void setImgPadding(int imgPadding) {
		this.pxImagePadding = imgPadding;
	}

	private void setImageSize(int width) {
		if (width > 0) {
			// Example with width 900 and padding 15: singleMaxWidth is 900/3*2=600 and
			// moreImageSize is (900-30)/3=290. A width of 0 or less keeps the earlier sizes.
			singleMaxWidth = width / 3 * 2;
			moreImageSize = (width - (pxImagePadding * 2)) / 3;
		}
	}

	private class OnSingleClickListener implements View.OnClickListener {

		private int posi = 0;

		/**
		 * Without an argument the viewer opens at index 0.
		 */
		public OnSingleClickListener() {
			super();
		}

		public OnSingleClickListener(int posi){
			super();
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// A first entry with no thumbnail address is left out of the viewer, from a copy so
			// the shown list keeps it, and the images after it move back one place.
			ArrayList<HHSmallBigImageImp> lookList = new ArrayList<>(imagesList);
			int position = posi;
			// 判断链接地址是否为空
			if (lookList.size() > 1 && TextUtils.isEmpty(lookList.get(0).getThumbImage())) {
				lookList.remove(0);
				// Tapping the removed first entry itself clamps to 0 instead of going to -1.
				position = Math.max(0, posi - 1);
			}
			// The GIF flag is passed on so the viewer treats GIFs the same way.
			CommonUtils.lookBigImgWithGif(getContext(), lookList, position, isShowGif);
		}

	}

}
