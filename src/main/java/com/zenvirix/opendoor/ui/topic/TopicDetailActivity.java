/*
 * Shows one topic, or an advert when the is_advert extra is "1", with a header, an embedded web
 * page and a paged list of comments. Each paged load fetches the topic and one page of comments
 * together, storing the parsed topic in model and the response code in code; the MSG_LIST message
 * then fills the header from model. Each user action shows a progress dialog, sets loading, runs
 * its request on a new thread and posts the result to the handler under one of the message
 * constants. processHandlerMsg clears loading and the dialog for every message, then updates
 * model, the list rows or the header views, so model is shared between worker threads and the UI
 * thread. Actions that need an account send users who are not logged in to LoginActivity instead.
 */
package com.zenvirix.opendoor.ui.topic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHPageListHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.topic.TopicTopicDetailCommentAdapter;
import com.zenvirix.opendoor.base.comment.CommentDialogFragment;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.imp.BaseCallBack;
import com.zenvirix.opendoor.imp.OnSendClickListener;
import com.zenvirix.opendoor.model.CommonGalleryModel;
import com.zenvirix.opendoor.model.topic.TopicCommentListModel;
import com.zenvirix.opendoor.model.topic.TopicCommentReplyListModel;
import com.zenvirix.opendoor.model.topic.TopicDetailModel;
import com.zenvirix.opendoor.ui.BrowerActivity;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.view.HHMultiImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 话题详情
 * </p>
 * 
 */
public class TopicDetailActivity extends
		BaseRefreshListViewShareActivity<TopicCommentListModel> implements
		View.OnClickListener, AdapterViewClickListener, OnSendClickListener,
		BaseCallBack {

	/**
	 * Header views found in the inflated header layout by initTopView; they stay null until
	 * initValues has run it.
	 */
	private ImageView headImageView;
	private TextView nicknameTextView;
	private TextView timeTextView;
	private TextView collectTextView;
	private TextView titleTextView;
	private HHMultiImageView multiImageView;
	private WebView webView;
	private TextView praiseTextView;
	private TextView commentTextView;
	private TextView operateTextView;

	/**
	 * Kept so praise results can call notifyDataSetChanged; the MSG_LIST branch replaces it when
	 * the first page has no comments.
	 */
	private TopicTopicDetailCommentAdapter adapter;

	/**
	 * Bottom bar views found by initBottomView; the count view is filled but hidden in
	 * setTopicInfo.
	 */
	private TextView toCommentTextView;
	private TextView commentCountTextView;

	/**
	 * Parsed topic from the latest successful load, null before it; every topic action and the
	 * header code read it, so they assume a load has already succeeded.
	 */
	private TopicDetailModel model;

	/**
	 * Set before a request thread starts and cleared by any handler message, so at most one action
	 * request runs at a time and taps while it is true do nothing.
	 */
	private boolean loading = false;
	/** 接口返回码 */
	private int code;
	/**
	 * Handler what codes for action results; they share the switch in processHandlerMsg with
	 * HandlerUtils.ERROR_MESSAGE and HHPageListHelper.MSG_LIST, so a new value must differ from
	 * both.
	 */
	private static final int PRAISE_COMMENT = 0;
	private static final int DELETE_COMMENT = 1;
	private static final int COLLECT = 2;
	private static final int PRAISE = 3;
	private static final int ADD_COMMENT = 4;
	private static final int DELETE_TOPIC = 6;
	private static final int GET_SHARE_REWARD = 7;

	@Override
	protected void loadActivityInfo() {
		// Only an extra of exactly "1" picks the advert title; a missing extra gives null and
		// falls through to the topic title.
		if ("1".equals(getIntent().getStringExtra("is_advert"))) {
			setPageTitle(R.string.advert_detail);
		} else {
			setPageTitle(R.string.topic_detail);
		}
	}

	@Override
	protected List<TopicCommentListModel> getListDataInThread(int pageIndex) {
		// One request returns both the topic and one page of comments; the page index is sent as
		// text, so page 2 becomes "2".
		String userID = UserInfoUtils.getUserID(getPageContext());
		String json = TopicDataManager.getTopicDetail(userID,
				getIntent().getStringExtra("topic_id"), pageIndex + "");
		// code and model are fields read later by the MSG_LIST branch of processHandlerMsg, so
		// they must be written here before the list result is posted.
		code = JsonParse.getResponceCode(json);
		List<TopicCommentListModel> list = null;
		// Any other code returns null and leaves the earlier model in place.
		if (code == 100) {
			model = HHModelUtils.getModel("code", "result",
					TopicDetailModel.class, json, true);
			list = model.getTopic_comment_list();
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicCommentListModel> list) {
		// The activity is passed twice; it implements both AdapterViewClickListener and
		// BaseCallBack, whose methods below handle row taps.
		adapter = new TopicTopicDetailCommentAdapter(getPageContext(), list,
				this, this);
		return adapter;
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void initValues() {
		super.initValues();
		// Comment rows are drawn with no divider between them.
		getPageListView().setDividerHeight(0);

		// 初始化部分控件的内容
		getBaseView().setBackgroundResource(R.color.topic_index_class);
		// 初始化头部信息
		initTopView();

		// 初始化底部信息
		initBottomView();
		// Must come after initTopView, which is where webView is found.
		setWebView();
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		// The top bar's more button is turned into the share entry: it gets the share icon and,
		// like the back button, routes to onClick.
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.topic_share, 0, 0, 0);
		manager.getMoreLayout().setOnClickListener(this);
		manager.getBackTextView().setOnClickListener(this);

	}

	@Override
	public void initListeners() {
		super.initListeners();
		// These views are assigned in initTopView and initBottomView, so both must have run before
		// listeners are attached.
		headImageView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		praiseTextView.setOnClickListener(this);
		operateTextView.setOnClickListener(this);
		toCommentTextView.setOnClickListener(this);
	}

	private void initTopView() {
		// Inflated without a parent and added as a list header, so the topic scrolls together with
		// the comments.
		View headView = View.inflate(getPageContext(),
				R.layout.view_topic_detail_top, null);
		headImageView = (ImageView) getViewByID(headView,
				R.id.iv_topic_detail_top_head_img);
		nicknameTextView = (TextView) getViewByID(headView,
				R.id.tv_topic_detail_top_nickname);
		timeTextView = (TextView) getViewByID(headView,
				R.id.tv_topic_detail_top_time);
		collectTextView = (TextView) getViewByID(headView,
				R.id.tv_topic_detail_top_collect);
		titleTextView=(TextView) getViewByID(headView, R.id.tv_topic_detail_top_title);
		multiImageView = (HHMultiImageView) getViewByID(headView,
				R.id.miv_topic_detail_top_picture);
		webView = (WebView) getViewByID(headView, R.id.wv_topic_detail_advert_link);
		praiseTextView = (TextView) getViewByID(headView,
				R.id.tv_topic_detail_top_praise);
		commentTextView = (TextView) getViewByID(headView,
				R.id.tv_topic_detail_top_comment);
		operateTextView = (TextView) getViewByID(headView,
				R.id.tv_topic_detail_top_operate);
		getPageListView().addHeaderView(headView);
	}

	private void initBottomView() {
		// Added to the base bottom layout rather than the list, so the comment entry stays in
		// place while the list scrolls.
		View bottonView = View.inflate(getPageContext(),
				R.layout.view_bottom_news_info, null);
		toCommentTextView = (TextView) getViewByID(bottonView,
				R.id.tv_news_to_comment);
		commentCountTextView = (TextView) getViewByID(bottonView,
				R.id.tv_news_comment_count);
		getBaseBottomLayout().addView(bottonView);
	}

	/**
	 * 设置话题详情
	 */
	private void setTopicInfo() {
		// Runs after every successful page load, so each header view is rewritten from model every
		// time, not only on the first page.
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getUser_image(), headImageView);
		nicknameTextView.setText(model.getNick_name());
		timeTextView.setText(model.getPublish_time());
		
		// Only "1" counts as collected and shows gray "collected" text; any other value shows the
		// collect text in the main color.
		if ("1".equals(model.getIs_collect())) {
			collectTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
			collectTextView.setText(getString(R.string.collected));
		} else {
			collectTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
			collectTextView.setText(getString(R.string.collect));
		}
		// The title view is hidden, but its text is still kept in step with the model.
		titleTextView.setVisibility(View.GONE);
		
		titleTextView.setText(model.getTopic_title());
		String userId = UserInfoUtils.getUserID(getPageContext());
		// Own topic shows delete, any other shows report; onClick makes the same user id check to
		// choose the action.
		if (userId.equals(model.getUser_id()) ) {
			operateTextView.setText(R.string.delete);
		} else {
			operateTextView.setText(R.string.report);
		}
		if (model.getTopic_gallery()!=null && model.getTopic_gallery().size()>0) {
			multiImageView.setVisibility(View.VISIBLE);
			// Gallery width is the screen width less 35dp; on a 1080px screen at density 3 that is
			// about 1080 - 105 = 975px.
			int width = HHScreenUtils.getScreenWidth(getPageContext())
					- HHDensityUtils.dip2px(getPageContext(), 35);
			multiImageView.setList(model.getTopic_gallery(), width);
		} else {
			multiImageView.setVisibility(View.GONE);
		}
		if ("1".equals(model.getIs_praise())) {
			praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praised, 0, 0, 0);
		} else {
			praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praise, 0, 0, 0);
		}
		praiseTextView.setText(String.format(getString(R.string.praise_count), model.getPraise_count()));
		commentTextView.setText(String.format(getString(R.string.comment_count), model.getComment_count()));
		// The bottom count is hidden; its text is still set so it matches the model.
		commentCountTextView.setVisibility(View.GONE);
		commentCountTextView.setText(model.getComment_count());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(){
		// The bridge name must match window.imagelistner in the script injected by
		// addImageClickListner.
		webView.addJavascriptInterface(new JavascriptInterface(getPageContext()),"imagelistner");
		// Mixed content mode exists only from API 21, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		WebSettings settings=webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// The page is fitted to the view width and laid out in one column so it sits inside the
		// list header.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		// Reads the link from model, so model must already hold the loaded topic here.
		webView.loadUrl(model.getLink_url());
		webView.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new WebViewClient() {
        	@Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (url.contains("[tag]")) {
                    String ret = url.replaceFirst("^http.*[tag]\\]", "");
                    try {
                        InputStream is = getApplicationContext().getAssets().open(ret);
                        String type = "text/javascript";
                        // Any asset name ending in "css" is served as a stylesheet; everything
                        // else is served as JavaScript.
                        if (ret.endsWith("css")) {
                            type = "text/css";
                        }
                        response = new WebResourceResponse(type, "UTF-8", is);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        	@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Click handlers are injected after each page load, because the images exist in
                // the DOM only once the page has finished.
                addImageClickListner();
            }
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation from inside the page opens in BrowerActivity, and returning
				// true stops the embedded WebView from loading it itself.
				Intent intent=new Intent(getPageContext(), BrowerActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
        		return true;
        	}
        });
	}
	/**
	 * Object exposed to page script under the name imagelistner; its context is the activity's
	 * page context, used to open the image viewer.
	 */
	public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * From API 17, only methods with this annotation can be called from JavaScript.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // The tapped image URL serves as thumb, big and source image of a one-item gallery,
            // opened at index 0.
            ArrayList<CommonGalleryModel> list=new ArrayList<>();
			CommonGalleryModel model=new CommonGalleryModel();
			model.setThumb_img(img);
			model.setBig_img(img);
			model.setSource_img(img);
			list.add(model);
			GlideImageUtils.getInstance().lookBigImage(context, list, 0);
            
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		// webView is null until initValues has run, hence the check.
		if (webView != null) {
			webView.onResume();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// WebView.onPause exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (webView != null) {
				webView.onPause();
			}
		}
	}
	//限制图片最大宽度为90%，高度自适应
			private void imgReset(){
				// Injects a script that caps each img at 90% width and sets its height to auto so
				// the aspect ratio is kept.
				webView.loadUrl("javascript:(function(){"+
									"var objs = document.getElementsByTagName('img'); "+
									"for(var i=0;i<objs.length;i++) "+ 
									" {"+
										"var img = objs[i];       "+
										"img.style.maxWidth = '90%'; "+
										"img.style.height = 'auto';  " +
									"}"+
								"})()");
			}
			//点击查看大图实现的方法
			private void addImageClickListner() {    
				// Injects a script that binds each img's onclick to the bridge, passing the
				// image's src to openImage.
				webView.loadUrl("javascript:(function(){"+
									"var objs = document.getElementsByTagName(\"img\"); "+ 
									"for(var i=0;i<objs.length;i++)  "+
									"{"
										+ "    objs[i].onclick=function()  "+
										"    {  "+
										"        window.imagelistner.openImage(this.src);  "+
										"    }"+
										"  }"+
									"})()");
			} 

	@Override
	public void adapterViewClick(int position, View view) {
		// Dispatches taps inside a comment row by the tapped view's id; position indexes
		// getPageDataList().
		switch (view.getId()) {
		case R.id.tv_praise:
			if (UserInfoUtils.isLogin(getPageContext())) {
				praise(position);
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_reply:
			if (UserInfoUtils.isLogin(getPageContext())) {
				// A reply targets the comment's author as p_user_id and the comment id as post_id;
				// the top-level entry in onClick uses "0" for both.
				Bundle bundle = new Bundle();
				bundle.putString("hint", getString(R.string.hint_comment));
				bundle.putBoolean("tu", false);
				bundle.putString("p_user_id",
						getPageDataList().get(position).getUser_id());
				bundle.putString("post_id",
						getPageDataList().get(position).getComment_id());
				CommonUtils.showCommentDialogFragment(getPageContext(), this, getSupportFragmentManager(), bundle);
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_report:
			if (UserInfoUtils.isLogin(getPageContext())) {
				String userId = UserInfoUtils.getUserID(getPageContext());
				// The author of a comment gets a delete confirmation; anyone else is sent to the
				// report screen.
				if (getPageDataList().get(position).getUser_id().equals(userId) ) {
					DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							deleteReply(position);
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					},true);
				}else {
					// key_id carries the comment id, paired with type "1" below.
					Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
					intent.putExtra("key_id",getPageDataList().get(position).getComment_id());
					// 类型 0 话题 1 评论
					intent.putExtra("type","1");
					startActivity(intent);
					
				}
				
			}else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 回复评论
	 */
	@Override
	public void callBack(Object object) {
		// The object must be an int array whose first entry is the comment index and second the
		// reply index inside that comment's reply list; the reply goes to the comment's thread,
		// addressed to the reply's author.
		int[] args = (int[]) object;
		Bundle bundle = new Bundle();
		bundle.putString("hint", getString(R.string.hint_comment));
		bundle.putBoolean("tu", false);
		bundle.putString("p_user_id",getPageDataList().get(args[0]).getComment_reply_list().get(args[1]).getUser_id());
		bundle.putString("post_id",getPageDataList().get(args[0]).getComment_id());
		CommonUtils.showCommentDialogFragment(getPageContext(), this, getSupportFragmentManager(), bundle);
	}

	/** 删除话题 */
	private void deleteTopic() {
		// Ignored while another request is running; on success DELETE_TOPIC broadcasts and closes
		// this screen.
		if (!loading) {
			loading = true;
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.waitting, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String userID = UserInfoUtils.getUserID(getPageContext());
					// model is read on the worker thread, so it must already hold the loaded
					// topic.
					String json = TopicDataManager.deleteTopic(userID, model.getTopic_id());
					int code = JsonParse.getResponceCode(json);
					String hint = HandlerUtils.getHandlerMsg(json);
					if (code == 100) {
						HandlerUtils.sendHandlerMessage(getHandler(),
								DELETE_TOPIC, code, hint);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				}
			}).start();
		}
	}

	/** 删除评论 */
	private void deleteReply(final int position) {
		// The list is read again inside the thread by position, so it must not change before the
		// request is sent.
		if (!loading) {
			loading = true;
			final String userID = UserInfoUtils.getUserID(getPageContext());
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.waitting, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String json = TopicDataManager.delReply(userID,
							getPageDataList().get(position).getComment_id());
					int code = JsonParse.getResponceCode(json);
					String hint = HandlerUtils.getHandlerMsg(json);
					if (code == 100) {
						HandlerUtils.sendHandlerMessage(getHandler(),
								DELETE_COMMENT, code, hint);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				}
			}).start();
		}
	}

	/**
	 * 点赞
	 * 
	 * @param position
	 */
	private void praise(int position) {
		if (!loading) {
			loading = true;
			final String userId = UserInfoUtils.getUserID(getPageContext());
			// Sends "0" when the comment is not yet praised and "1" for any other value; the
			// handler then flips the local state.
			final String operType = "0".equals(getPageDataList().get(position)
					.getIs_praise()) ? "0" : "1";
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.waitting, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String json = TopicDataManager.addPraiseUpdate(operType,
							userId,
							getPageDataList().get(position).getComment_id(), "1");
					int code = JsonParse.getResponceCode(json);
					String hint = HandlerUtils.getHandlerMsg(json);
					// Code 105 is treated as success as well as 100, so the local toggle also runs
					// for it.
					if (code == 100 || code == 105) {
						Message msg = getHandler().obtainMessage();
						// The row position travels in arg1 so the handler knows which comment to
						// update.
						msg.arg1 = position;
						msg.what = PRAISE_COMMENT;
						msg.obj = hint;
						sendHandlerMessage(msg);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				}
			}).start();
		}
	}

	@Override
	public void onSendClick(Bundle bundle) {
		addComment(bundle);
	}

	/**
	 * 添加评论或回复
	 * 
	 * @param bundle
	 */
	private void addComment(final Bundle bundle) {
		if (!loading) {
			loading = true;
			final String userId = UserInfoUtils.getUserID(getPageContext());
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.waitting, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The bundle comes from the comment dialog; content is the typed text, while
					// p_user_id and post_id were set when the dialog was opened.
					String content = bundle.getString("content");
					String p_user_id = bundle.getString("p_user_id");
					String post_id = bundle.getString("post_id");
					// Every comment and reply is tied to the current topic id from model.
					String json = TopicDataManager.topicComment(p_user_id, post_id, content, model.getTopic_id(), userId);
					int code = JsonParse.getResponceCode(json);
					String hint = HandlerUtils.getHandlerMsg(json);

					if (code == 100) {
						HandlerUtils.sendHandlerMessage(getHandler(),
								ADD_COMMENT, code, hint);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				}
			}).start();
		}
	}

	/** 话题点赞 */
	private void praiseTopic() {
		if (!loading) {
			loading = true;
			final String userId = UserInfoUtils.getUserID(getPageContext());
			// Same toggle as for comments: "0" when not praised, "1" otherwise, with target type
			// "0" for the topic.
			final String operType = "0".equals(model.getIs_praise()) ? "0" : "1";
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.waitting, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String json = TopicDataManager.addPraiseUpdate(operType,
							userId, model.getTopic_id(), "0");
					int code = JsonParse.getResponceCode(json);
					String hint = HandlerUtils.getHandlerMsg(json);
					if (code == 100 || code == 105) {
						HandlerUtils.sendHandlerMessage(getHandler(), PRAISE,
								code, hint);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				}
			}).start();
		}
	}

	/** 收藏话题 */
	private void collectTopic() {
		if (!loading) {
			loading = true;
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.waitting, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String userId = UserInfoUtils.getUserID(getPageContext());
					// Sends the current state, "1" when collected and "0" otherwise; the COLLECT
					// branch then flips is_collect.
					String collect = "1".equals(model.getIs_collect()) ? "1"
							: "0";
					String json = TopicDataManager.collectUpdate(userId,
							model.getTopic_id(), collect);
					int code = JsonParse.getResponceCode(json);
					String hint = HandlerUtils.getHandlerMsg(json);
					if (code == 100 || code == 105) {
						HandlerUtils.sendHandlerMessage(getHandler(), COLLECT,
								code, hint);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				}
			}).start();
		}
	}

	/** 退出 */
	private void exit() {
		// RESULT_OK is set only when the screen was opened with a position of 0 or more, the topic
		// has loaded and it is no longer collected.
		if (getIntent().getIntExtra("position", -1) > -1 && model!=null) {
			if ("0".equals(model.getIs_collect())) {
				TopicDetailActivity.this.setResult(RESULT_OK);
			}
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it goes through exit and its result logic instead of the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onImageSelectFinish(ArrayList<String> pathList) {
		
	}

	@Override
	protected void onShareFinishListener(int platform, int type) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// Type 0 requests the share reward; type 0 then falls into case 1, which only breaks.
		switch (type) {
		case 0:
			// 如果分享成功
			new Thread(new Runnable() {
						@Override
						public void run() {
							String userId = UserInfoUtils.getUserID(getPageContext());
							String json = MainDataManager.getShareReward(userId);
							String msg = HandlerUtils.getHandlerMsg(json);
							int code = JsonParse.getResponceCode(json);
							if (code == 100) {
								// The reward point is read from result.point and sent as the
								// message object for the reward dialog.
								String point = JsonParse.getResult(json, "result", "point");
								HandlerUtils.sendHandlerMessage(getHandler(), GET_SHARE_REWARD, code, point);
							} else {
								HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
							}
						}
					}).start();
		case 1:
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			exit();
			break;
		// The share window opens only for logged-in users; addShareInfo reads the share fields
		// from model.
		case R.id.hh_ll_top_more:
			if (UserInfoUtils.isLogin(getPageContext())) {
				addShareInfo();
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_news_to_comment:
			if (UserInfoUtils.isLogin(getPageContext())) {
			Bundle bundle = new Bundle();
			bundle.putString("hint", getString(R.string.hint_comment));
			bundle.putBoolean("tu", false);
			// "0" for both ids marks a top-level comment on the topic, not a reply to a comment.
			bundle.putString("p_user_id","0");
			bundle.putString("post_id","0");
			CommonUtils.showCommentDialogFragment(getPageContext(), this, getSupportFragmentManager(), bundle);
			}else{
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_topic_detail_top_collect:
			if (UserInfoUtils.isLogin(getPageContext())) {
				collectTopic();
			}else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_topic_detail_top_operate:
			if (UserInfoUtils.isLogin(getPageContext())) {
				String userId = UserInfoUtils.getUserID(getPageContext());
				// Topic owners get a delete confirmation; others report it with the topic id and
				// type "0".
				if (userId.equals(model.getUser_id()) ) {
					DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_topic), new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							deleteTopic();
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					},true);
				}else {
					Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
					intent.putExtra("key_id",model.getTopic_id());
					intent.putExtra("type","0");
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_topic_detail_top_praise:
			if (UserInfoUtils.isLogin(getPageContext())) {
				praiseTopic();
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void addShareInfo() {
		HHShareModel shareModel = new HHShareModel();
		shareModel.setTitle(model.getShare_title());
		shareModel.setDescription(model.getShare_content());
		shareModel.setLinkUrl(model.getShare_url());
		// decodeResource can return null, so the thumbnail is set only when decoding works.
		Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
		if (iconBitmap != null) {
			shareModel.setThumpBitmap(iconBitmap);
		}
		showShareWindow(shareModel);
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		// Done for every message, errors included, so any reply closes the dialog and allows the
		// next action.
		HHTipUtils.getInstance().dismissProgressDialog();
		loading = false;
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case PRAISE_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// The reply only toggles local state: with is_praise "1" and count "5" the row becomes
			// "0" and "4", otherwise it becomes "1" and the count goes up by one.
			if ("1".equals(getPageDataList().get(msg.arg1).getIs_praise())) {
				getPageDataList().get(msg.arg1).setIs_praise("0");
				int temp = TurnsUtils.getInt(getPageDataList().get(msg.arg1)
						.getPraise_count(), 0);
				getPageDataList().get(msg.arg1).setPraise_count((temp - 1) + "");
			} else {
				getPageDataList().get(msg.arg1).setIs_praise("1");
				int temp = TurnsUtils.getInt(getPageDataList().get(msg.arg1)
						.getPraise_count(), 1);
				getPageDataList().get(msg.arg1).setPraise_count((temp + 1) + "");
			}
			adapter.notifyDataSetChanged();
			break;
		case DELETE_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			// Reloads the list from the first page so the deleted comment disappears and the
			// header is filled again.
			onRefresh();
			break;
		case PRAISE:
			HHTipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			// Same toggle for the topic: praised with count "5" becomes not praised with "4", and
			// the header text and icon are updated to match.
			if ("1".equals(model.getIs_praise())) {
				model.setIs_praise("0");
				int temp = TurnsUtils.getInt(model.getPraise_count(), 0);
				model.setPraise_count((temp - 1) + "");
				String praiseText = String.format(getPageContext().getString(R.string.praise_count), model.getPraise_count());
				praiseTextView.setText(praiseText);
				praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praise, 0, 0, 0);
			} else {
				model.setIs_praise("1");
				int temp = TurnsUtils.getInt(model.getPraise_count(), 0);
				model.setPraise_count((temp + 1) + "");
				String praiseText = String.format(getPageContext().getString(R.string.praise_count), model.getPraise_count());
				praiseTextView.setText(praiseText);
				praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praised, 0, 0, 0);
			}
			break;
		case COLLECT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// "0" becomes "1" and any other value becomes "0", matching the state sent by
			// collectTopic.
			if ("0".equals(model.getIs_collect())) {
				model.setIs_collect("1");
				collectTextView.setText(getString(R.string.collected));
				collectTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
			}else {
				model.setIs_collect("0");
				collectTextView.setText(getString(R.string.collect));
				collectTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
			}
			break;
		case ADD_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			CommentDialogFragment.newInstance().dismiss();
			// Reloads the list so the new comment or reply shows and the header counts are filled
			// again.
			onRefresh();
			break;
		case DELETE_TOPIC:
			HHTipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			// Other screens registered for the "topic_delete" action are told before this one
			// closes.
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("topic_delete"));
			finish();
			break;
		case GET_SHARE_REWARD:
			// The reward point from onShareFinishListener is formatted into the share_reward text;
			// both dialog buttons only close it.
			String format = String.format(getString(R.string.share_reward), msg.obj);
			DialogUtils.showOptionDialog(getPageContext(), format, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			},false);
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// 请求失败
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				return;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				return;
			}
		case HHPageListHelper.MSG_LIST:
			// code is the field written by getListDataInThread for this load, so a failed load
			// leaves the header untouched.
			if (code == 100) {
				if (getPageIndex() == 1
						&& model != null
						&& (model.getTopic_comment_list() == null || model.getTopic_comment_list().size() == 0)) {
					changeLoadState(HHLoadState.SUCCESS);
					// An empty first page gets a new adapter over an empty list and a success
					// state; the adapter field is updated too so later praise results notify the
					// one shown.
					adapter = new TopicTopicDetailCommentAdapter(getPageContext(), new ArrayList<TopicCommentListModel>(),this, this);
					getPageListView().setAdapter(adapter);
				}
				setTopicInfo();
			}
			break;
		default:
			break;
		}
		
	}
	
}
