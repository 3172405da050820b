/*
 * Displays the details of one out-work approval record. newInstance stores an ApproveDetailBean
 * and a string in the arguments, and onCreate restores them into param1 and param2. onViewCreated
 * then fills the inflated layout from result.detailsMap: start and end dates with a half-day
 * marker, a day count, departure place, destination, reason, applicant and apply time. Remarks and
 * images are shown only when present, and a non-empty bill string goes to ImageUtils.setImageRv to
 * populate the image list. param2 is kept but not used in this fragment.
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

/**
 * Shared by newInstance and onCreate; both sides must use the same keys.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [OutWorkFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OutWorkFragment : Fragment() {
    /**
     * Remains null when no arguments were supplied, which makes onViewCreated skip all filling.
     */
    private var param1: ApproveDetailBean? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getParcelable(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_out_work, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole chain param1.result.detailsMap must be non-null for any field to be set.
        if (param1!=null&&param1!!.result!=null&&param1!!.result!!.detailsMap!=null){
            var detailsMap = param1!!.result!!.detailsMap!!
            requireView().findViewById<TextView>(R.id.tv_leave_title).text = detailsMap!!.apply_name
            // A timestart (timeend for the end) of 0 appends " 上午"; any other value appends " 下午".
            requireView().findViewById<TextView>(R.id.tv_leave_starttime).text = detailsMap!!.datestart+if (detailsMap!!.timestart==0){" 上午"}else{" 下午"}
            requireView().findViewById<TextView>(R.id.tv_leave_endtime).text = detailsMap!!.dateend+if (detailsMap!!.timeend==0){" 上午"}else{" 下午"}
            // The day count is shown as its toString() followed by 天, with no unit conversion,
            // unlike the minute split in OutGoFragment.
            requireView().findViewById<TextView>(R.id.tv_leave_daynum).text = detailsMap!!.business_timelong.toString()+"天"
            requireView().findViewById<TextView>(R.id.tv_outwork_leave).text = detailsMap!!.leave_place
            requireView().findViewById<TextView>(R.id.tv_outwork_arrive).text = detailsMap!!.destination
            requireView().findViewById<TextView>(R.id.tv_leave_data).text = detailsMap!!.apply_time
            requireView().findViewById<TextView>(R.id.tv_outwork_reason).text = detailsMap!!.reason

            // The applicant's name is filled after the other fields; the order of these
            // assignments does not matter because each targets a different view.
            requireView().findViewById<TextView>(R.id.tv_leave_name).text = detailsMap!!.cust_name
            // A null or empty remarks value removes the remark row with GONE.
            requireView().findViewById<LinearLayout>(R.id.ll_money_remark).visibility = if (TextUtils.isEmpty(detailsMap!!.remarks)){View.GONE}else{View.VISIBLE}
            requireView().findViewById<TextView>(R.id.tv_leave_remark).text = detailsMap!!.remarks
            // The image row appears only for a non-empty bill, and only then is the RecyclerView
            // populated.
            if (TextUtils.isEmpty(detailsMap!!.bill)){
                requireView().findViewById<LinearLayout>(R.id.ll_leave_img).visibility = View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_leave_img).visibility = View.VISIBLE
                ImageUtils.setImageRv(context,detailsMap!!.bill,requireView().findViewById<RecyclerView>(R.id.rv_leave_imgs),false)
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
         * @return A new instance of fragment OutWorkFragment.
         */
        @JvmStatic
        fun newInstance(param1: ApproveDetailBean, param2: String) =
            OutWorkFragment().apply {
                // The framework retains these arguments, so onCreate reads the same values after
                // the fragment is recreated.
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
