/*
 * Shows the details of one activity application from an ApproveDetailBean. newInstance stores the
 * bean and a string in the fragment arguments, and onCreate reads them back. onCreateView inflates
 * the layout, then onViewCreated copies fields of result.detailsMap into the views. The remark,
 * image and client rows are shown only when their source field is non-empty. Without arguments,
 * param1 stays null and every view keeps its layout default.
 */
package com.sq.erp.approve.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sq.erp.R
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.utils.ImageUtils

/**
 * A simple [Fragment] subclass.
 * Use the [ActiviteDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
private const val ARG_PARAM1 = "param1"
/**
 * Private top-level keys are file-scoped, so other fragments in this package can reuse the same
 * names; newInstance and onCreate must use the same key.
 */
private const val ARG_PARAM2 = "param2"

/**
 *活动申请单详情fragment
 */
class ActiviteDetailFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: ApproveDetailBean? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields null, which makes onViewCreated skip all binding.
            param1 = it.getParcelable(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_activitapply_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView() returns the view just created by onCreateView, so these lookups are valid
        // from here on.
        var tvtitle = requireView().findViewById<TextView>(R.id.tv_leave_title)

        Log.e("aaaa", "setData(ActiviteDetailFragment.kt:68)-->>" + tvtitle.id)

        // A null at any step of param1, result or detailsMap leaves the whole layout unfilled.
        param1?.result?.detailsMap?.let {
            requireView().findViewById<TextView>(R.id.tv_leave_title).setText(it.apply_name)
            requireView().findViewById<TextView>(R.id.tv_leave_starttime).setText(it.datestart)
            requireView().findViewById<TextView>(R.id.tv_activiteapply_name)
                .setText(it.activity_name)
            // Money gets a unit suffix with a space, e.g. 500 becomes "500 元", while a duration of
            // 3 becomes "3天" without a space.
            requireView().findViewById<TextView>(R.id.tv_activiteapply_money)
                .setText("${it.activity_money} 元")
            requireView().findViewById<TextView>(R.id.tv_leave_endtime).setText(it.dateend)
            requireView().findViewById<TextView>(R.id.tv_leave_daynum).setText("${it.duration}天")
            requireView().findViewById<TextView>(R.id.tv_leave_data).setText(it.apply_time)
            requireView().findViewById<TextView>(R.id.tv_leave_name).setText(it.cust_name)
            // TextUtils.isEmpty is true for both null and "", so either one hides the remark row;
            // the text is still set on the hidden view.
            requireView().findViewById<LinearLayout>(R.id.ll_money_remark).visibility =
                if (TextUtils.isEmpty(it.remarks)) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_leave_remark).setText(it.remarks)
            if (TextUtils.isEmpty(it.bill)) {
                requireView().findViewById<LinearLayout>(R.id.ll_leave_img).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_leave_img).visibility =
                    View.VISIBLE

                // Only a non-empty bill string reaches ImageUtils, which receives the context, the
                // raw string and the image RecyclerView.
                ImageUtils.setImageRv(
                    this.context,
                    it.bill,
                    requireView().findViewById(R.id.rv_leave_imgs),
                    false
                )
            }
            // Unlike the remark, the client name is written only when its row is shown.
            if (TextUtils.isEmpty(it.cust_username)) {
                requireView().findViewById<LinearLayout>(R.id.ll_client).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_client).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_approveactivity_cust)
                    .setText(it.cust_username)
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ActiviteDetailFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: ApproveDetailBean, param2: String) =
            ActiviteDetailFragment().apply {
                // The fragment manager keeps arguments across recreation, so onCreate can restore
                // the bean later; ApproveDetailBean must be Parcelable for putParcelable to
                // compile.
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
