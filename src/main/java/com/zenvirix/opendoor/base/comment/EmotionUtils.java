/*
 * Turns bracketed emoticon codes inside text into inline image spans. A static map from code to
 * drawable id is built on the first replaceEmotion call. It pairs each name from the string-array
 * resources listed in emotionNames with the flattened ids in allEmotions. Every overload then
 * compiles the same pattern and hands a SpannableStringBuilder to dealExpression, which attaches
 * one ImageSpan per known code. The overloads differ only in whether they set the result on a
 * TextView, return it, or fill a builder the caller supplies.
 */
package com.zenvirix.opendoor.base.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtils {

    /**
     * 表情图标map
     */
    public static HashMap<String, Integer> map = null;

    public static final int[] emotions1 = {};
    public static final int[] emotions2 = {};
    public static final int[] emotions3 = {};
    public static final int[] emotions4 = {};
    public static final int[] emotions5 = {};

    /**
     * Groups are listed in page order, and getAllEmotions flattens them in this order, so a
     * group's place here decides which index range the map reads for it.
     */
    public static int[][] emotions = new int[][]{emotions1, emotions2,
            emotions3, emotions4, emotions5};

    /**
     * Static fields initialize in textual order, so this must stay below emotions; placed above
     * it, getAllEmotions would read a null array.
     */
    public static List<Integer> allEmotions = getAllEmotions();

    /**
     * Holds string-array resource ids; the names in entry i take their drawables from allEmotions
     * starting at index i * 20.
     */
    public static final int[] emotionNames = {};

    /**
     * 替换输入文字，如有表情则替换为表情图标
     *
     * @param textView 显示表情的文本框
     * @param content  输入(包含表情文本)
     */
    public static void replaceEmotion(TextView textView, String content) {
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int i = 0; i < emotionNames.length; i++) {
                String[] emotion_names = textView.getContext().getResources().getStringArray(emotionNames[i]);
                for (int j = 0; j < emotion_names.length; j++) {
                    // Name j of array i takes the flattened id at i * 20 + j. For example, the
                    // fourth name of the second array (i = 1, j = 3) takes index 23, and an index
                    // beyond the list's size throws.
                    map.put(emotion_names[j], allEmotions.get(i * 20 + j));
                }
            }
        }

        // Matches a bracketed code of one to three characters, each a CJK ideograph in U+4E00 to
        // U+9FA5 or a Latin letter, such as "[笑]". CASE_INSENSITIVE lets the letters be lowercase
        // as well.
        String zhengze = "\\[[一-龥A-Z]{1,3}\\]";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            // Any exception is logged and swallowed, so spans attached before the failure stay and
            // the text is still shown.
            dealExpression(textView.getContext(), spannableString, sinaPatten, 0, false);
        } catch (Exception e) {
            Log.e("EmotionUtils", "替换表情===" + e.getMessage());
        }
        textView.setText(spannableString);
    }

    /**
     * Does the same replacement as the TextView overloads but returns the builder for the caller
     * to place; isBitmap selects the scaled bitmap path.
     */
    public static SpannableStringBuilder replaceEmotion(Context context, String content, boolean isBitmap) {
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int i = 0; i < emotionNames.length; i++) {
                String[] emotion_names = context.getResources().getStringArray(emotionNames[i]);

                for (int j = 0; j < emotion_names.length; j++) {
                    map.put(emotion_names[j], allEmotions.get(i * 20 + j));
                }
            }
        }
        String zhengze = "\\[[一-龥A-Z]{1,3}\\]";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0, isBitmap);
        } catch (Exception e) {
            Log.e("EmotionUtils", "替换表情===" + e.getMessage());
        }
        return spannableString;
    }

    public static void replaceEmotion(TextView textView, String content, boolean isBitmap) {
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int i = 0; i < emotionNames.length; i++) {
                String[] emotion_names = textView.getContext().getResources().getStringArray(emotionNames[i]);

                for (int j = 0; j < emotion_names.length; j++) {
                    map.put(emotion_names[j], allEmotions.get(i * 20 + j));
                }
            }
        }
        String zhengze = "\\[[一-龥A-Z]{1,3}\\]";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(textView.getContext(), spannableString, sinaPatten, 0, isBitmap);
        } catch (Exception e) {
            Log.e("EmotionUtils", "替换表情===" + e.getMessage());
        }
        textView.setText(spannableString);
    }

    /**
     * Adds spans to the caller's builder in place, so that same object ends up both modified and
     * set on the TextView.
     */
    public static void replaceEmotion(TextView textView, SpannableStringBuilder spannableString, boolean isBitmap) {
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int i = 0; i < emotionNames.length; i++) {
                String[] emotion_names = textView.getContext().getResources().getStringArray(emotionNames[i]);
                for (int j = 0; j < emotion_names.length; j++) {
                    map.put(emotion_names[j], allEmotions.get(i * 20 + j));
                }
            }
        }
        String zhengze = "\\[[一-龥A-Z]{1,3}\\]";
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(textView.getContext(), spannableString, sinaPatten, 0, isBitmap);
        } catch (Exception e) {
            Log.e("EmotionUtils", "替换表情===" + e.getMessage());
        }
        textView.setText(spannableString);
    }

    /**
     * 匹配表情
     *
     * @param spannableString 要显示的文本
     * @param patten          正则
     * @param start           开始位置
     */
    public static void dealExpression(Context context,
                                       SpannableStringBuilder spannableString, Pattern patten,
                                       int start, boolean isBitmap) throws Exception {
        // Takes the first match at or after start that has a map entry, spans it, recurses from
        // its end and then breaks, so each replaced code adds one call level. With "[a]x[b]" and
        // both codes known, the first call spans 0 to 3 and recurses with start 3. That call's
        // matcher rescans from 0, skips "[a]" and spans "[b]" at 4 to 7; since 7 equals the
        // length, no further call is made.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            Integer resId = map.get(key);
            // Codes without a drawable stay as plain text, and the loop moves on to the next
            // match.
            if (resId == null) {
                continue;
            }
            if (isBitmap) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        resId);
                new BitmapDrawable(context.getResources(), bitmap);
                // Declaring the bitmap at 1.5 times the screen density makes the span draw it at
                // about two thirds of its decoded pixel size.
                bitmap.setDensity((int) (context.getResources().getDisplayMetrics().densityDpi * 1.5));
                ImageSpan imageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。。
                    dealExpression(context, spannableString, patten, end, isBitmap);
                }
            } else {
                ImageSpan imageSpan = new ImageSpan(context, resId);
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。。
                    dealExpression(context, spannableString, patten, end, isBitmap);
                }
            }
            break;
        }
    }


    /**
     * 获得表情列表
     *
     * @return 表情数据集
     */
    private static List<Integer> getAllEmotions() {
        // Flattens the groups in order but leaves out the last id of each group; for a group of 21
        // ids, only the first 20 are added.
        List<Integer> allEmotions1 = new ArrayList<Integer>();
        for (int i = 0; i < emotions.length; i++) {
            int[] emotion = emotions[i];
            for (int j = 0; j < emotion.length - 1; j++) {
                allEmotions1.add(emotion[j]);
            }
        }

        return allEmotions1;
    }
}
