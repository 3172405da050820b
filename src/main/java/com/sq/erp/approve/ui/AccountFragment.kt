package com.sq.erp.approve.ui

import android.os.Bundle
import android.text.TextUtils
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
 * Use the [AccountFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Detail view of one approval item, filled from the ApproveDetailBean passed to newInstance.
 */
class AccountFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: ApproveDetailBean? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system restores this bundle when it recreates the fragment, so values are read here.
        // With no bundle, both stay null.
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
        return inflater.inflate(R.layout.fragment_accountdetail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If result or detailsMap is null, nothing is filled and the layout keeps its default
        // text.
        param1?.result?.detailsMap?.let {
            // apply_name fills both the title and the name row.
            requireView().findViewById<TextView>(R.id.tv_leave_title).setText(it.apply_name)
            requireView().findViewById<TextView>(R.id.tv_outgodetail_name).setText(it.apply_name)
            requireView().findViewById<TextView>(R.id.tv_accountdetail_money)
                .setText(it.reimbuse_money)
            requireView().findViewById<TextView>(R.id.tv_accountdetail_type)
                .setText(it.reimbuse_type)
            requireView().findViewById<TextView>(R.id.tv_accountdetail_detail)
                .setText(it.detail)
            requireView().findViewById<TextView>(R.id.tv_leave_data).setText(it.apply_time)
            // TextUtils.isEmpty treats null as empty, so a null remark also hides the row.
            requireView().findViewById<LinearLayout>(R.id.ll_money_remark).visibility =
                if (TextUtils.isEmpty(it.remarks)) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_leave_remark).setText(it.remarks)
            // The image list is shown only when bill is non-empty. How bill becomes images is left
            // to ImageUtils.
            if (TextUtils.isEmpty(it.bill)) {
                requireView().findViewById<LinearLayout>(R.id.ll_leave_img).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_leave_img).visibility =
                    View.VISIBLE

                ImageUtils.setImageRv(
                    this.context,
                    it.bill,
                    requireView().findViewById(R.id.rv_leave_imgs),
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
         * @return A new instance of fragment AccountFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: ApproveDetailBean, param2: String) =
            AccountFragment().apply {
                // These keys must match the ones read in onCreate, or the bean comes back null.
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
