/*
 * Binds each report entry of a RecyclerView list to the model_log_item row. The row gets a time, a
 * type label and the plan text behind a type-specific prefix string. The category value set on the
 * adapter decides whether the label carries the employee's name and whether the comment view is
 * shown. A Context must be present before the first bind, either from the constructor or from
 * attachment to the RecyclerView, because convert reads string resources through it.
 */
package com.wt.logandpunch.model_log.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.DateUtils;
import com.wt.base_library.utils.MyUtils;
import com.wt.logandpunch.model_log.R;
import com.wt.logandpunch.model_log.entity.ReportBean;

public class LogAdapter extends BaseQuickAdapter<ReportBean.ResultBean.ListBean, BaseViewHolder> {

    /**
     * Stays null after the no-argument constructor until onAttachedToRecyclerView fills it.
     */
    Context context;

    public LogAdapter(Context context) {
        super(R.layout.model_log_item);
        this.context = context;
    }

    /**
     * For callers that build the adapter before they have a Context (a field initialiser): the
     * Context is then the RecyclerView's, taken when the adapter is attached to it.
     */
    public LogAdapter() {
        super(R.layout.model_log_item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A Context given to the constructor is kept; only a missing one is replaced.
        if (context == null) {
            context = recyclerView.getContext();
        }
    }

    /**
     * With 0, the label is the report type alone and tv_comment is hidden. With any other value,
     * the employee name is appended and tv_comment is shown. Changing it affects only rows bound
     * afterwards.
     */
    int category = 0;

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean.ResultBean.ListBean item) {

        // Clicks on these two child views go to the adapter's child-click listener, not the row's
        // item-click listener.
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_detail);

        // create_time is turned into a string by concatenation before formatting, so the long
        // value is passed as its decimal digits.
        helper.setText(R.id.tv_time, DateUtils.getDateString(item.getCreate_time() + ""));

        // A zero create_time is treated as missing, so the formatted text is overwritten with
        // recorddate. For example, create_time 0 and recorddate "2020-01-01" show "2020-01-01".
        if (item.getCreate_time() == 0){
            helper.setText(R.id.tv_time, item.getRecorddate());
        }

        if (category == 0) {

            // Types 1, 2 and 3 pick the daily, weekly and monthly prefix resources. Newlines are
            // stripped from the plan so it follows the prefix as one run. Any other type leaves tv
            // and tv_content as they were.
            switch (item.getType()) {

                case 1:
                    helper.setText(R.id.tv, "日报");
                    helper.setText(R.id.tv_content, MyUtils.getSpanString(context.getResources().getString(R.string.todayplan) + item.getPlan().replace("\n",""), context));

                    break;
                case 2:
                    helper.setText(R.id.tv, "周报");
                    helper.setText(R.id.tv_content,MyUtils.getSpanString(context.getResources().getString(R.string.weekplan) +  item.getPlan().replace("\n",""), context));

                    break;
                case 3:
                    helper.setText(R.id.tv, "月报");
                    helper.setText(R.id.tv_content, MyUtils.getSpanString(context.getResources().getString(R.string.monthplan) + item.getPlan().replace("\n",""), context));
                    break;

            }

            // BaseViewHolder.setGone with false sets the view to GONE, and with true makes it
            // VISIBLE.
            helper.setGone(R.id.tv_comment, false);

        } else {
            switch (item.getType()) {

                case 1:
                    helper.setText(R.id.tv, "日报 - " + item.getEmployee_name());
                    helper.setText(R.id.tv_content, MyUtils.getSpanString(context.getResources().getString(R.string.todayplan) + item.getPlan().replace("\n",""), context));

                    break;
                case 2:
                    helper.setText(R.id.tv, "周报 - " + item.getEmployee_name());
                    helper.setText(R.id.tv_content, MyUtils.getSpanString(context.getResources().getString(R.string.weekplan) + item.getPlan().replace("\n",""), context));

                    break;
                case 3:
                    helper.setText(R.id.tv, "月报 - " + item.getEmployee_name());
                    helper.setText(R.id.tv_content, MyUtils.getSpanString(context.getResources().getString(R.string.monthplan) + item.getPlan().replace("\n",""), context));

                    break;

            }
            helper.setGone(R.id.tv_comment, true);
        }
    }
}
