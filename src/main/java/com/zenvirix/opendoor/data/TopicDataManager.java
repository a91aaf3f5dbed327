package com.zenvirix.opendoor.data;

import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.model.topic.TopicGalleryModel;
import com.zenvirix.opendoor.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题数据服务类，根据http接口，再加上操作数据的一些方法，来处理数据
 * 
 */
public class TopicDataManager {

	/**
	 * 最基本话题服务方法
	 * 
	 * @param method
	 *            接口名
	 * @param params
	 *            要传递的参数
	 * @return 请求结果
	 */
	private static String baseTopic(String method, Map<String, String> params) {
		// Prefixes "topic/", so "topiclist" is sent as "topic/topiclist".
		return BaseDataManager.getResultWithVersion("topic/" + method, params);
	}

	/**
	 * 最基本话题服务方法，带文件操作
	 * 
	 * @param method
	 *            接口名
	 * @param params
	 *            要传递的参数
	 * @return 请求结果
	 */
	private static String baseTopic(String method, Map<String, String> params, Map<String, String> imageMap) {
		// Upload variant of the same "topic/" path, where the imageMap entries are sent as files.
		return BaseDataManager.getUploadFileResultWithVersion("topic/" + method, params, imageMap);
	}

	/**
	 * 获取话题分类列表
	 * 
	 * @param mark
	 *            标题
	 * @return
	 */
	public static String getTopicClassList(String mark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mark", mark);
		return baseTopic("topicclasslist", params);
	}

	/**
	 * 获取话题列表
	 * 
	 * @param key_words
	 *            搜索关键字
	 * @param user_id
	 * @param topic_class_id
	 *            话题分类id
	 * @param page
	 * @return
	 */
	public static String getTopicList(String key_words, String user_id, String topic_class_id, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key_words", key_words);
		params.put("user_id", user_id);
		params.put("topic_class_id", topic_class_id);
		params.put("page", page + "");
		// Every list in this class uses a fixed page size of 30. An int page is sent as text, so 3
		// becomes "3".
		params.put("page_size", "30");
		return baseTopic("topiclist", params);
	}

	/**
	 * 添加话题
	 * 
	 * @param user_id
	 *            用户ID
	 * @param topic_title
	 *            题目
	 * @param topic_class_id
	 *            话题分类ID
	 * @param topic_content
	 *            发表内容
	 * @param imgList
	 *            图片列表
	 * @return 请求结果
	 */
	public static String addTopicInfo(String user_id, String topic_title, String topic_class_id, String topic_content,
			List<TopicGalleryModel> imgList) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("topic_title", topic_title);
		params.put("topic_class_id", topic_class_id);
		params.put("topic_content", topic_content);
		String result = null;
		// Files are uploaded only when the list has more than one entry. A null, empty or
		// single-entry list takes the plain request without files.
		if (imgList != null && imgList.size() > 1) {
			Map<String, String> imageMap = new HashMap<String, String>();
			for (int i = 0; i < imgList.size(); i++) {
				// Entries whose big image is "add" are skipped and get no file.
				if (!"add".equals(imgList.get(i).getBigImage())) {
					// 创建一个文件名，将文件存到这个路径
					String file_path = CommonUtils.createCompressPath();
					// If compression fails, the original file path is sent instead, so a failed
					// compression does not drop that image.
					@SuppressWarnings("deprecation")
					boolean isRight = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(
							imgList.get(i).getBigImage(), 1000, 1000, file_path, 70);
					if (isRight) {
						// The key is the list index, not a running count, so skipped "add" entries
						// leave gaps. For [a, "add", b] the keys are "0" and "2".
						imageMap.put(i + "", file_path);
					} else {
						imageMap.put(i + "", imgList.get(i).getBigImage());
					}
				}
			}
			// If every entry was "add", imageMap is empty and the upload variant is still used.
			result = baseTopic("addtopicinfo", params, imageMap);
		} else {
			result = baseTopic("addtopicinfo", params);
		}
		return result;
	}

	/**
	 * 话题详情（话题评论列表）
	 * 
	 * @param user_id
	 * @param topic_id
	 * @param page
	 * @return
	 */
	public static String getTopicDetail(String user_id, String topic_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		// page is passed as given, so the caller must supply its text form.
		params.put("page", page);
		params.put("page_size", "30");
		return baseTopic("topicdetail", params);
	}

	/**
	 * 删除话题
	 * 
	 * @param topic_id
	 * @return
	 */
	public static String deleteTopic(String user_id, String topic_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);

		return baseTopic("deletetopic", params);
	}

	/**
	 * 删除话题的评论
	 * 
	 * @param user_id
	 * @param comment_id
	 * @return
	 */
	public static String delReply(String user_id, String comment_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("comment_id", comment_id);

		return baseTopic("delreply", params);
	}

	/**
	 * 添加/取消 点赞操作
	 * 
	 * @param update_type
	 * @param user_id
	 * @param key_id
	 * @param type
	 * @return
	 */
	public static String addPraiseUpdate(String update_type, String user_id, String key_id, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("update_type", update_type);
		params.put("user_id", user_id);
		params.put("key_id", key_id);
		params.put("type", type);

		return baseTopic("praiseupdate", params);
	}

	/**
	 * 收藏/取消 操作
	 * 
	 * @param user_id
	 * @param topic_id
	 * @param update_type
	 * @return
	 */
	public static String collectUpdate(String user_id, String topic_id, String update_type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		params.put("update_type", update_type);

		return baseTopic("collectupdate", params);
	}

	/**
	 * 评论
	 * 
	 * @param puser_id
	 * @param post_id
	 * @param content
	 * @param topic_id
	 * @param user_id
	 * @return
	 */
	public static String topicComment(String puser_id, String post_id, String content, String topic_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("puser_id", puser_id);
		params.put("post_id", post_id);
		params.put("content", content);
		params.put("topic_id", topic_id);
		params.put("user_id", user_id);

		return baseTopic("topiccomment", params);
	}

	/**
	 * 添加话题举报信息
	 * 
	 * @param topic_report_type
	 * @param user_id
	 * @param key_id
	 * @param report_reason
	 * @return
	 */
	public static String addTopicReport(String topic_report_type, String user_id, String key_id, String report_reason) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("topic_report_type", topic_report_type);
		params.put("user_id", user_id);
		params.put("key_id", key_id);
		params.put("report_reason", report_reason);

		return baseTopic("addtopicreportinfo", params);
	}

	/**
	 * 话题评论列表
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getTopicCommentList(String user_id, String page) {
		// Unlike getTopicDetail, no topic_id is sent, so this list is scoped by user_id only.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("page_size", "30");

		return baseTopic("topiccommentlist", params);
	}

	/**
	 * 用户发表的话题列表
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getUserTopicList(String user_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("page_size", "30");
		return baseTopic("usertopiclist", params);
	}

	/**
	 * 话题收藏列表
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getTopicCollectList(String user_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("page_size", "30");
		return baseTopic("topiccollectlist", params);
	}
}
