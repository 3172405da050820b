/*
 * A TextView that colours every occurrence of one substring, or of several, within a source
 * string. Both overloads scan with indexOf on the remaining tail of the source and collect
 * absolute start positions. They then add one ForegroundColorSpan per match and set the spanned
 * text. Scanning resumes after each match's end, so matches of the same substring never overlap.
 */
package com.wt.crm.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的TextView，可以按照特定的规则改变指定文字的颜色
 */
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 改变指定单词的颜色
     *
     * @param sourceString 原字符串
     * @param partString   需要改变颜色的部分
     * @param color        颜色
     */
    public void setSpecifiedTextsColor(String sourceString, String partString, int color) {
        List<Integer> indexStart = new ArrayList<>();

        int position = 0;
        int offset = 0;
        String subString = sourceString;
        int subLength = partString.length();//所截取的字符串长度
        do {
            // An empty partString forces -1, because indexOf("") would return 0 forever; the loop
            // then ends with no spans.
            position = subLength == 0 ? -1 : subString.indexOf(partString);
            if (position != -1) {
                // Example: for "abcab" with "ab", the first pass finds 0 and sets offset 2 with
                // tail "cab". The second finds 1, and 1+2 gives 3. The tail is then empty, so
                // spans are added at 0 and 3.
                position = position + offset;//如果有重复的子字符串，此处也需要累积

                indexStart.add(position);
                offset = position + subLength;
                // The search resumes after the match, so "aaa" with "aa" yields only position 0.
                subString = sourceString.substring(offset);//截取子字符串
            }
        } while (position != -1);

        SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);

        //循环添加颜色
        for (Integer integer : indexStart) {
            builder.setSpan(new ForegroundColorSpan(color), integer, integer + subLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }


    /**
     * 改变指定单词的颜色
     *
     * @param sourceString 原字符串
     * @param partStrings  需要改变颜色的部分（可多个同时变色）
     * @param color        颜色
     */
    public void setSpecifiedTextsColor(String sourceString, ArrayList<String> partStrings, int color) {
        List<IndexBean> indexStart = new ArrayList<>();

        // Each part is scanned on its own over the whole source, so ranges from different parts
        // can overlap.
        for (String part : partStrings) {
            int position = 0;
            int offset = 0;
            String subString = sourceString;
            int subLength = part.length();//所截取的字符串长度

            //不断地截取下一段
            while (subString != null && position != -1) {
                position = subLength == 0 ? -1 : subString.indexOf(part);
                if (position != -1) {

                    position = position + offset;//如果有重复的子字符串，此处也需要累积
                    offset = position + subLength;
                    indexStart.add(new IndexBean(position, offset));
                    subString = sourceString.substring(offset);//截取子字符串
                }
            }
        }

        // A null or empty source sets no text, so the view keeps what it showed before.
        if (!TextUtils.isEmpty(sourceString)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);

            //循环添加颜色
            for (IndexBean index : indexStart) {
                builder.setSpan(new ForegroundColorSpan(color), index.getStart(), index.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(builder);

        }
    }

    /**
     * Holds one match range: start is inclusive and end is exclusive, as setSpan expects.
     */
    class IndexBean {
        int start, end;

        public IndexBean(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
