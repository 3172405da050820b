/*
 * Shows a centered, dimmed help popup that explains recurring visit cycles by rendering a fixed
 * block of styled HTML in a WebView. Its only control is a confirm button, and that button only
 * closes the popup. The constructor sets the backdrop and the position. The popup library then
 * calls onCreateContentView, which inflates the layout, loads the HTML and wires the button.
 * Nothing in the text is computed: the example schedule, interval and cycle times are all literals
 * in the markup, so changing the explanation means editing the string.
 */
package com.wt.crm.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.wt.crm.R
import razerdp.basepopup.BasePopupWindow

/**
 * Takes only a Context and exposes no callback, so a caller cannot tell whether the user confirmed
 * or closed the popup some other way.
 */
class VisitCirclePop(context: Context) : BasePopupWindow(context) {

    init {
        // The translucent color fills the area behind the content, and CENTER places the content
        // in the middle of the window rather than next to an anchor view.
        setBackgroundColor(context.resources.getColor(R.color.color_alpha44))
        setPopupGravity(Gravity.CENTER)
    }

    /**
     * Inflates pop_visitcircle through the library and looks up the WebView and confirm TextView
     * by id; if either id is missing from that layout, findViewById yields null and the first call
     * on it throws.
     */
    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_visitcircle)
        val webView = view.findViewById<WebView>(R.id.web_visitcircle_pop)
        val confirmView = view.findViewById<TextView>(R.id.tv_confirm)

        // The paragraphs are an intro, a worked example, a settings block with a bold black
        // heading, then four cycle blocks; body text is grey and time ranges are blue, all at
        // 13px. The example shows how cycles repeat: a three-day visit window is shifted by the
        // seven-day interval until the cycle end, so four windows fit and the last crosses into
        // the next month. The newlines and indentation only format the source, because HTML
        // collapses them.
        val htmlBody =
            "<p>\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >针对需要周期性维护拜访的客户，可以通过设置\n" +
                    "      拜访周期批量创建拜访计划。</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >例如：某公司制定6月份拜访计划，与业务员约\n" +
                    "      定其管辖范围内的10家客户进行每周1次的循环 拜访。</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "  <strong\n" +
                    "    ><span style=\"color: #000000;\"\n" +
                    "      ><span style=\"font-size: 13px;\">拜访设置</span></span\n" +
                    "    ></strong\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\">拜访时间：</span></span\n" +
                    "  ><span style=\"color: #4698fa;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >2020-06-08 12:00~2020-06-10 16:00&nbsp;</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >拜访间隔：7天&nbsp; &nbsp; 周期结束时间：6月30日</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "  <strong\n" +
                    "    ><span style=\"color: #000000;\"\n" +
                    "      ><span style=\"font-size: 13px;\">拜访周期</span></span\n" +
                    "    ></strong\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >第一个周期 (本次创建计划时间)：&nbsp;</span\n" +
                    "    ><br />\n" +
                    "  </span>\n" +
                    "  <span style=\"color: #4698fa;\"\n" +
                    "    ><span style=\"font-size: 13px;\">2020-06-08 12:00~2020-06-10 16:00</span\n" +
                    "    ><br />\n" +
                    "  </span>\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >&nbsp;(计划显示日期为8日、9日、10日）</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\">第二个周期：&nbsp;</span></span\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #4698fa;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >2020-06-15 12:00~2020-06-17 16:00</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >&nbsp;(计划显示日期为15日、16日、17日）</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\">第三个周期：&nbsp;</span></span\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #4698fa;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >2020-06-22 12:00~2020-06-24 16:00</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >&nbsp;(计划显示日期为22日、23日、24日）</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\">第四个周期：&nbsp;</span></span\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #4698fa;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >2020-06-29 12:00~2020-07-01 16:00&nbsp;</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "  <br />\n" +
                    "  <span style=\"color: #474744;\"\n" +
                    "    ><span style=\"font-size: 13px;\"\n" +
                    "      >(计划显示日期为29日、30日、次月1日）</span\n" +
                    "    ></span\n" +
                    "  >\n" +
                    "</p>"

        // The explicit UTF-8 encoding lets the Chinese text render correctly. Unlike loadData,
        // this method does not need the '#' in the inline colors percent-encoded, and a null base
        // URL loads the page as about:blank, which the self-contained markup allows.
        webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null)

        // Closing is the only effect of confirm; outside-touch behavior is left at the library
        // default, since this class does not set it.
        confirmView.setOnClickListener { dismiss() }

        return view
    }
}
