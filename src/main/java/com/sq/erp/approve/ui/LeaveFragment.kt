/*
 * Shows one leave request's details. newInstance packs an ApproveDetailBean into the fragment's
 * arguments, and onCreate reads it back. onViewCreated then copies fields from the bean's result
 * detailsMap into the layout, hiding the remark and image rows when their text is empty.
 */
package com.sq.erp.approve.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sq.erp.R
import com.sq.erp.approve.model.ApproveDetailBean
import com.sq.erp.utils.ImageUtils

private const val ARG_PARAM1 = "param1"
/**
 * Keys shared by newInstance and onCreate. Renaming one without the other leaves param1 null and
 * the view unfilled.
 */
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [LeaveFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LeaveFragment : Fragment() {
    private var param1: ApproveDetailBean? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getParcelable<ApproveDetailBean>(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_leave, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a bean or a result, the view keeps its layout's default content.
        if (param1 == null || param1?.result == null) {
            return
        }
        // A null detailsMap also leaves every field untouched.
        var info = param1?.result!!.detailsMap
        if (info != null) {
            requireView().findViewById<TextView>(R.id.tv_leave_title).text = info.apply_type
            // timestart 0 gives the " 上午" suffix, and any other value gives " 下午"; the end reads
            // timeend the same way.
            requireView().findViewById<TextView>(R.id.tv_leave_starttime).text =
                info.datestart.toString() + if (info.timestart == 0) " 上午" else " 下午"
            requireView().findViewById<TextView>(R.id.tv_leave_endtime).text =
                info.dateend.toString() + if (info.timeend == 0) " 上午" else " 下午"
            // timelong is shown as its string form followed by the day unit.
            requireView().findViewById<TextView>(R.id.tv_leave_daynum).text =
                info.timelong.toString() + "天"
            requireView().findViewById<TextView>(R.id.tv_leave_data).text = info.apply_time
            requireView().findViewById<TextView>(R.id.tv_leave_reason).text = info.reason
            requireView().findViewById<TextView>(R.id.tv_leave_name).text = info.cust_name

            var ll_money_remark = requireView().findViewById<LinearLayout>(R.id.ll_money_remark)
            // The remark row is hidden for null or empty remarks. The text is still assigned
            // either way.
            ll_money_remark.visibility =
                if (TextUtils.isEmpty(info.remarks)) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_leave_remark).text = info.remarks

            // bill is passed to ImageUtils.setImageRv only when it is non-empty. Otherwise the
            // whole image block is hidden.
            if (TextUtils.isEmpty(info.bill)) {
                val ll_leave_img = requireView().findViewById<LinearLayout>(R.id.ll_leave_img)
                ll_leave_img.visibility = View.GONE
            } else {
                val ll_leave_img = requireView().findViewById<LinearLayout>(R.id.ll_leave_img)
                ll_leave_img.visibility = View.VISIBLE
                ImageUtils.setImageRv(
                    context,
                    info.bill,
                    requireView().findViewById<RecyclerView>(R.id.rv_leave_imgs),
                    false
                )
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LeaveFragment.
         */
        @JvmStatic
        fun newInstance(param1: ApproveDetailBean, param2: String) =
            LeaveFragment().apply {
                // Values travel in the arguments bundle, which the framework keeps when the
                // fragment is recreated, so onCreate can restore them. The bean must be Parcelable
                // to be stored here.
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
