/*
 * Shows a category list in one of two modes chosen by the "param1" argument: "0" browses all
 * categories starting from root id 0, and any other value starts from the common category list.
 * categoryidlist works as a navigation stack: onViewCreated seeds it with a root entry, each
 * tapped item is pushed and its children are requested through OrderViewModel.allCategory, and
 * back events pop it. When a category has no children, that category is returned to the host
 * activity as the "data" extra with RESULT_OK. The fragment is registered with EventBus from
 * onCreate until onDestroy, so it can receive back-arrow events for that whole span.
 */
package com.wt.order.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.NoContentView
import com.wt.order.R
import com.wt.order.order.OrderViewModel
import com.wt.order.order.adapter.GoodsTypesAdapter
import com.wt.order.order.bean.TypeBeanResult

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Argument keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 全部分类、常用分类
 */
class AllGoodsTypeFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Created in initRv, which runs from onViewCreated. The click listener and the network
     * callbacks use it after that.
     */
    lateinit var mAdapter: GoodsTypesAdapter

    /**
     * Constructed directly, not obtained through a ViewModel provider.
     */
    var vm: OrderViewModel = OrderViewModel()

    /**
     * The first element is the root placeholder with id 0. The last element is the category whose
     * children are on show.
     */
    var categoryidlist: MutableList<TypeBeanResult> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_goods_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root placeholder. Pops happen only while the size is above 1, so this entry stays at
        // the bottom of the stack in both modes.
        categoryidlist.add(TypeBeanResult(category_id = 0))
        initRv()
        // "0" comes from the all-categories tab; the other tab passes "1".
        if (param1 == "0") {
            // 全部分类
            initAllTypeView(categoryidlist.last())
        } else {
            initCommenView()
        }
    }

    private fun initRv() {
        mAdapter = GoodsTypesAdapter()
        // The adapter receives the mode string. The !! relies on newInstance having put param1
        // into the arguments.
        mAdapter.type = param1!!
        val rv_alltype = requireView().findViewById<RecyclerView>(R.id.rv_alltype)
        rv_alltype.adapter = mAdapter
        // The tapped item is pushed before it is queried. For example, the stack [0] becomes [0,
        // 12] and the children of 12 are requested. In common mode the tapped item is pushed onto
        // the root as well, so its children replace the common list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            categoryidlist.add(mAdapter.data[position])
            initAllTypeView(mAdapter.data[position])
        }
    }

    /**
     * 常用分类
     */
    private fun initCommenView() {
        // The empty map sends no parameters. The LiveData is observed with the host activity as
        // the lifecycle owner, not the fragment.
        vm.commonCategory(HashMap<String, Any>())
                .observe(
                        activity as LifecycleOwner,
                        LoadingObserver(
                                context!!,
                                true,
                                onSuccess = {
                                    if (it.result?.size!! > 0) {
                                        mAdapter.setNewData(it.result)
                                    } else {
                                        // The data is cleared first so that the NoContentView
                                        // placeholder is what the list shows.
                                        mAdapter.setNewData(null)
                                        mAdapter.setEmptyView(NoContentView(activity))
                                    }
                                })
                )
    }

    /**
     * 所有分类
     */
    private fun initAllTypeView(last: TypeBeanResult) {
        //category_id	int	父分类id ,category_id是数字
        val mpa: HashMap<String, Any> = HashMap()
        // The parent id sent to the server. The !! throws if the entry has no category_id.
        mpa["category_id"] = last.category_id!!
        vm.allCategory(mpa)
                .observe(
                        activity as LifecycleOwner,
                        LoadingObserver(
                                context!!,
                                true,
                                onSuccess = {
                                    if (it.result?.size!! > 0) {
                                        mAdapter.setNewData(it.result)
                                    } else {
                                        // No children means the entry is a leaf and is the final
                                        // choice. It is returned as a Parcelable and the whole
                                        // picker activity closes. If the root itself has no
                                        // children, the root placeholder is what gets returned.
                                        var intent = Intent()
                                        intent.putExtra("data", last as Parcelable)
                                        activity?.setResult(Activity.RESULT_OK, intent)
                                        activity?.finish()
                                    }
                                })
                )
    }


    /**
     * TypsActivity posts "goods_type" from its back arrow. Every registered instance receives it;
     * only the page on show (the pager resumes no other) acts on its own stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(str: String) {
        when (str) {
            "goods_type" -> {
                if (!isResumed) return
                // Above the root, one level is popped and the parent's children reload, or the
                // common list when back at the root in common mode. For
                // example, [0, 12, 34] becomes [0, 12] and category 12 is queried. At the root the
                // screen closes.
                if (categoryidlist.size > 1) {
                    categoryidlist.removeLast()
                    if (categoryidlist.size == 1 && param1 != "0") {
                        initCommenView()
                    } else {
                        initAllTypeView(categoryidlist.last())
                    }
                } else {
                    activity?.finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in onCreate. After this call the fragment no longer
        // receives "goods_type" events.
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Both values go into the arguments bundle, so they are restored if the framework
         * re-creates the fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AllGoodsTypeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
