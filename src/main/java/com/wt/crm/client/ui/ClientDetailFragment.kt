/*
 * Shows one CRM customer's details in a fragment and opens sub-screens from the detail cells.
 * Control runs from onCreateView to requestControllerField, whose callback calls initData;
 * initData posts a request built from the client and manager beans, and each response goes to
 * initView, which fills the cells and then calls initClick. Most cells are shown only when the
 * SysCustomControllerUtil entry for their field has status 1 and their text is non-empty, using
 * viewShowHide. The two beans read from the arguments are shared by the request and by the click
 * handlers.
 */
package com.wt.crm.client.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.wt.base_library.BaseSelectActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.bean.ClientManagerBean
import com.wt.base_library.bean.ContactBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.CellView
import com.wt.crm.R
import com.wt.crm.client.beans.CustomFieldBean
import com.wt.crm.client.beans.IncalidReason
import com.wt.crm.client.beans.NewClientDetailBean
import com.wt.crm.client.beans.WantGood
import com.wt.crm.client.viewmodel.PageViewModel
import com.wt.crm.utils.SysCustomControllerUtil

/**
 * 客户管理 - 客户详情
 */
class ClientDetailFragment : Fragment() {

    /**
     * Set in onCreate from the "client" argument; its id and user_sn go into the request, and the
     * contact screen receives it.
     */
    private lateinit var clientBean: ClientBean.ResultBean
    /**
     * Set in onCreate from the "clientManager" argument; only its type is read, to choose the
     * request's type code.
     */
    private lateinit var clientManager: ClientManagerBean

    /**
     * Scoped to this fragment, so it lives as long as the fragment and not the hosting activity.
     */
    private lateinit var pageViewModel: PageViewModel


    /**
     * Runs before onCreateView, so the beans and view model are ready before
     * requestControllerField can lead to initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From the arguments, so a fragment the system makes again after a restart has them too.
        clientBean = requireArguments().getParcelable("client")!!
        // Both keys must match the ones newInstance writes.
        clientManager = requireArguments().getParcelable("clientManager")!!
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java)
    }


    /**
     * Builds the parameter map for getCustDetails from the client's id and user_sn and a type code
     * taken from the manager.
     */
    private fun initData() {
        val hashMap = HashMap<String, Any?>()
        hashMap["id"] = clientBean.id
        hashMap["user_sn"] = clientBean.user_sn
        // Maps the manager type to the request code: 0, 1 and 2 become 1, 2 and 3; 3 becomes 5 and
        // 4 becomes 4; 5 and 6 become 6 and 7; e.g. type 3 sends 5. Any other type sends 0.
        hashMap["type"] = when (clientManager.type) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 5
            4 -> 4
            5 -> 6
            6 -> 7
            else -> 0
        }
        // The observer is tied to the activity's lifecycle rather than the view's, so a response
        // can arrive after this fragment's view is gone; the null check keeps initView from
        // calling requireView then.
        pageViewModel.getCustDetails(hashMap).observe(requireActivity(), LoadingObserver(requireContext(), true, {
            if (view != null) initView(it)
        }))
    }

    /**
     * Fills every detail cell from the response and does nothing if result is null. Gated cells
     * follow one pattern: hide first with an empty string, then, only if the field setting has
     * status 1, set the value and let viewShowHide show the cell when that value is non-empty. A
     * disabled field therefore stays hidden whatever the data holds.
     */
    private fun initView(clientDetailBean: NewClientDetailBean) {
        if (clientDetailBean.result != null) {
            // Only the first contact is shown, its name joined directly to its phone number.
            requireView().findViewById<CellView>(R.id.cv_clientdetail_contact).value =
                clientDetailBean.result.custContacts?.firstOrNull()?.contact.ifNull() + clientDetailBean.result.custContacts?.firstOrNull()?.mobile_phone.ifNull()

            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_contact), requireView().findViewById<CellView>(R.id.cv_clientdetail_contact).value)

            val sysCustomField: CustomFieldBean? = SysCustomControllerUtil.getField("custype")
            //默认隐藏
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_type), "")
            if (sysCustomField != null && sysCustomField.status == 1) {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_type).value = clientDetailBean.result.crmCustInfo?.custype_name
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_type), requireView().findViewById<CellView>(R.id.cv_clientdetail_type).value)
            }

            val sysCustomField1: CustomFieldBean? = SysCustomControllerUtil.getField("user_status")
            //默认隐藏
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_status), "")
            if (sysCustomField1 != null && sysCustomField1.status == 1) {
                // Only the status string "A级(签约成交)" gets the signing date appended; every other
                // status is shown as it is.
                if ("A级(签约成交)" == clientDetailBean.result.crmCustInfo?.status) {
                    //带签约时间
                    requireView().findViewById<CellView>(R.id.cv_clientdetail_status).value =
                        clientDetailBean.result.crmCustInfo?.status + clientDetailBean.result.crmCustInfo?.signing_date.ifNull()
                } else {
                    requireView().findViewById<CellView>(R.id.cv_clientdetail_status).value =
                        clientDetailBean.result.crmCustInfo?.status
                }
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_status), requireView().findViewById<CellView>(R.id.cv_clientdetail_status).value)
            }

            val sysCustomField2: CustomFieldBean? = SysCustomControllerUtil.getField("sealArea")
            //默认隐藏
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_area), "")
            if (sysCustomField2 != null && sysCustomField2.status == 1) {
                // Area names are joined with ";", e.g. names North and East give "North;East".
                val array = clientDetailBean.result.crmCustInfo?.sealArealist?.map {
                    it.area_name
                }
                // On a null or empty list the value is not set, so the cell keeps the text it
                // already had and viewShowHide judges that.
                if (array != null && !array.isNullOrEmpty()) {
                    requireView().findViewById<CellView>(R.id.cv_clientdetail_area).value = array.joinToString(";")
                }
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_area), requireView().findViewById<CellView>(R.id.cv_clientdetail_area).value)
            }

            val sysCustomField3: CustomFieldBean? = SysCustomControllerUtil.getField("custCanal")
            //默认隐藏
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_channel), "")
            if (sysCustomField3 != null && sysCustomField3.status == 1) {
                // An empty channel list gives "" and a null list gives null; either one hides the
                // cell.
                requireView().findViewById<CellView>(R.id.cv_clientdetail_channel).value =
                    if (clientDetailBean.result.crmCustInfo?.canalList?.isEmpty() == true) {
                        ""
                    } else {
                        clientDetailBean.result.crmCustInfo?.canalList?.joinToString(";")
                    }

                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_channel), requireView().findViewById<CellView>(R.id.cv_clientdetail_channel).value)
            }

            val sysCustomField4: CustomFieldBean? = SysCustomControllerUtil.getField("source")
            //默认隐藏
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_source), "")
            if (sysCustomField4 != null && sysCustomField4.status == 1) {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_source).value = clientDetailBean.result.crmCustInfo?.sourceName
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_source), requireView().findViewById<CellView>(R.id.cv_clientdetail_source).value)
            }

            // Not gated by a field setting; it shows the phone number joined to ifusingName.
            requireView().findViewById<CellView>(R.id.cv_clientdetail_accountsetting).value = clientDetailBean.result.crmCustInfo?.mobile_phone.ifNull() + clientDetailBean.result.crmCustInfo?.ifusingName
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_accountsetting), requireView().findViewById<CellView>(R.id.cv_clientdetail_accountsetting).value)

            // The cell shows the first reason only, while its click handler passes the whole list.
            if (clientDetailBean.result.incalidReason != null) {
                if (clientDetailBean.result.incalidReason?.isNotEmpty()!!) {
                    requireView().findViewById<CellView>(R.id.cv_clientdetail_uselessreason).visibility = View.VISIBLE
                    requireView().findViewById<CellView>(R.id.cv_clientdetail_uselessreason).value = clientDetailBean.result.incalidReason!![0].invalid_reason
                } else {
                    requireView().findViewById<CellView>(R.id.cv_clientdetail_uselessreason).visibility = View.GONE
                }
            } else {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_uselessreason).visibility = View.GONE
            }
            // Runs after the branches above, so the final visibility comes from the cell's current
            // value and not from those branches.
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_uselessreason), requireView().findViewById<CellView>(R.id.cv_clientdetail_uselessreason).value)

            // The creation time is formatted as, e.g., "2020-01-31 09:05:00".
            requireView().findViewById<CellView>(R.id.cv_clientdetail_addtime).value = DateUtils.longToStringByFormat(clientDetailBean.result.crmCustInfo?.create_time!!, "yyyy-MM-dd HH:mm:ss")
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_addtime), requireView().findViewById<CellView>(R.id.cv_clientdetail_addtime).value)


            //默认隐藏
            val sysCustomField5: CustomFieldBean? = SysCustomControllerUtil.getField("address")
            // The three address cells below all share the "address" setting, and each is judged on
            // its own value.
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_address), "")
            if (sysCustomField5 != null && sysCustomField5.status == 1) {
                // Province, city and district names are joined with no separator.
                requireView().findViewById<CellView>(R.id.cv_clientdetail_address).value =
                    clientDetailBean.result.crmCustInfo?.provincename.ifNull() + clientDetailBean.result.crmCustInfo?.cityname.ifNull() + clientDetailBean.result.crmCustInfo?.districtname.ifNull()
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_address), requireView().findViewById<CellView>(R.id.cv_clientdetail_address).value)
            }
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_addressdetail), "")
            if (sysCustomField5 != null && sysCustomField5.status == 1) {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_addressdetail).value = clientDetailBean.result.crmCustInfo?.address
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_addressdetail), requireView().findViewById<CellView>(R.id.cv_clientdetail_addressdetail).value)
            }
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_addaddress), "")
            if (sysCustomField5 != null && sysCustomField5.status == 1) {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_addaddress).value = clientDetailBean.result.crmCustInfo?.custArea
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_addaddress), requireView().findViewById<CellView>(R.id.cv_clientdetail_addaddress).value)
            }

            // Shows the count of wanted goods, e.g. three goods give "已选3种"; a missing or empty
            // list gives "", which hides the cell and makes its click do nothing.
            requireView().findViewById<CellView>(R.id.cv_clientdetail_wantgoods).value =
                if (clientDetailBean.result.wantGoods.isNullOrEmpty()) "" else "已选${clientDetailBean.result.wantGoods?.size}种"

            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_wantgoods), requireView().findViewById<CellView>(R.id.cv_clientdetail_wantgoods).value)

            // The header cell and its image share the "head_appear" setting; both are hidden
            // first.
            val sysCustomField6: CustomFieldBean? = SysCustomControllerUtil.getField("head_appear")
            //默认隐藏
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_headpic), "")
            viewShowHide(requireView().findViewById<ImageView>(R.id.iv_clientdetail_pic), "")
            if (sysCustomField6 != null && sysCustomField6.status == 1) {
                // The cell is shown or hidden by the raw head_appear value, not by any text set on
                // it.
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_headpic), clientDetailBean.result.crmCustInfo?.head_appear)
                // head_appear is appended to a fixed base location to build the image address.
                GlideUtils.loadCircleImageViewHead(context, "http://img.photo-cdn.example/" + clientDetailBean.result.crmCustInfo?.head_appear, requireView().findViewById(R.id.iv_clientdetail_pic))
                viewShowHide(requireView().findViewById(R.id.iv_clientdetail_pic), clientDetailBean.result.crmCustInfo?.head_appear)
            }

            val sysCustomField7: CustomFieldBean? = SysCustomControllerUtil.getField("remarks")
            //默认隐藏
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_remark), "")
            if (sysCustomField7 != null && sysCustomField7.status == 1) {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_remark).value = clientDetailBean.result.crmCustInfo?.remarks
                viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_remark), requireView().findViewById<CellView>(R.id.cv_clientdetail_remark).value)
            }

            // Not gated by a field setting; the cell shows only when the invoice title is
            // non-empty.
            requireView().findViewById<CellView>(R.id.cv_clientdetail_invoice).value = clientDetailBean.result.crmCustInfo?.invoice_title
            viewShowHide(requireView().findViewById<CellView>(R.id.cv_clientdetail_invoice), requireView().findViewById<CellView>(R.id.cv_clientdetail_invoice).value)


            // A null or zero add_time hides the cell; otherwise the value is set and visibility is
            // left unchanged, since this cell is not passed through viewShowHide.
            if (clientDetailBean.result.crmCustInfo?.add_time == null || clientDetailBean.result.crmCustInfo!!.add_time == 0L) {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_libtime).visibility = View.GONE
            } else {
                requireView().findViewById<CellView>(R.id.cv_clientdetail_libtime).value = DateUtils.longToStringByFormat(clientDetailBean.result.crmCustInfo?.add_time!!, "yyyy-MM-dd HH:mm:ss")
            }

            // Called on every response, so each new response replaces the listeners with ones that
            // hold the newest bean.
            initClick(clientDetailBean)
        }
    }

    /**
     * Treats null and "" alike: either one gives GONE and any other text gives VISIBLE; a null
     * view is skipped.
     */
    private fun viewShowHide(
        view: View?,
        string: String?
    ) {
        if (TextUtils.isEmpty(string)) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
        }
    }


    /**
     * Wires the detail cells to their sub-screens, each listener capturing the bean passed in so
     * it opens with the data that was on screen.
     */
    private fun initClick(clientDetailBean: NewClientDetailBean) {
        // One-way: shows the extra section and hides this button, with no handler that collapses
        // it again.
        requireView().findViewById<TextView>(R.id.tv_clientdetail_more).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_clientdetail_more).visibility = View.GONE
        }

        // Opens the contact list only when there is at least one contact, passing the contacts and
        // the client bean.
        requireView().findViewById<CellView>(R.id.cv_clientdetail_contact).setOnClickListener {
            if (clientDetailBean.result?.custContacts?.size!! > 0) {
                val intent = Intent(requireContext(), ClientContactShowActivity::class.java)
                intent.putParcelableArrayListExtra("contacts", clientDetailBean.result.custContacts!! as java.util.ArrayList<ContactBean>)
                intent.putExtra("client", clientBean)
                startActivity(intent)
            }
        }

        // Converts each sales area into a BaseSelectBean of name, id and false, then opens the
        // shared selection screen with a fixed title and type 1.
        requireView().findViewById<CellView>(R.id.cv_clientdetail_area).setOnClickListener {
            val intent = Intent(requireActivity(), BaseSelectActivity::class.java)
            intent.putParcelableArrayListExtra("mlist", (clientDetailBean.result?.crmCustInfo?.sealArealist?.map {
                BaseSelectBean(
                    it.area_name,
                    it.area_id, false
                )
            } as java.util.ArrayList<BaseSelectBean>))
            intent.putExtra("title", "销售覆盖区域")
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        requireView().findViewById<CellView>(R.id.cv_clientdetail_wantgoods).setOnClickListener {
            // Compares with the text initView set, so an empty goods list opens nothing.
            if (requireView().findViewById<CellView>(R.id.cv_clientdetail_wantgoods).value != "") {
                startActivity(
                    Intent(requireActivity(), ClientWantGoodsActivity::class.java).putParcelableArrayListExtra(
                        "wantgoods",
                        clientDetailBean.result?.wantGoods as java.util.ArrayList<WantGood>
                    )
                )
            }
        }

        // Passes the full reason list under "data".
        requireView().findViewById<CellView>(R.id.cv_clientdetail_uselessreason).setOnClickListener {
            startActivity(Intent(requireActivity(), UselessReasonActivity::class.java).putParcelableArrayListExtra("data", clientDetailBean.result?.incalidReason as java.util.ArrayList<IncalidReason>))
        }

        // Passes the whole customer info bean, not just the title shown in the cell.
        requireView().findViewById<CellView>(R.id.cv_clientdetail_invoice).setOnClickListener {
            startActivity(Intent(requireActivity(), InvoiceShowActivity::class.java).putExtra("data", clientDetailBean.result?.crmCustInfo))
        }
    }


    /**
     * Returns the inflated view without filling it; the cells are filled later, when the field
     * settings and then the details have arrived.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_client_detail, container, false)

        requestControllerField()
        return view
    }

    //request controller field
    private fun requestControllerField() {
        // initData runs only from this callback, so the details request starts after
        // requestSysCustomField calls back, and initView then reads the field settings through
        // getField.
        SysCustomControllerUtil.requestSysCustomField {
            initData()
        }
    }




    /**
     * The factory stores both beans in the arguments bundle, which onCreate reads back under the
     * same keys.
     */
    companion object {
        @JvmStatic
        fun newInstance(client: ClientBean.ResultBean, clientManagerBean: ClientManagerBean): ClientDetailFragment {
            // Passing the beans through arguments rather than a constructor leaves the fragment
            // with the no-argument constructor the framework needs when it recreates it.
            return ClientDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("client", client)
                    putParcelable("clientManager", clientManagerBean)
                }
            }
        }
    }
}
