/*
 * Full-screen popup for entering a search term, with an EditText, close and search controls, and
 * optionally a results list bound to the adapter passed in. The term goes to the registered
 * OnConfirmListener either when the keyboard's search action fires or when the search control is
 * tapped, and the popup stays open afterwards. Only the close control dismisses it. The listeners
 * read the listener field at the moment they fire, so setOnSearchListener may be called after
 * construction.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wt.base_library.R;
import com.wt.base_library.listener.OnConfirmListener;

public class SearchPopWin<T extends RecyclerView.Adapter> extends PopupWindow {


    /**
     * Caller-supplied adapter for the results list; when it is null, the list gets no layout
     * manager or adapter.
     */
    T adapter;
    Context context;

    public SearchPopWin(Context context, T adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        init();
    }

    /**
     * Used by setHint; init looks up the same view again into a local for its listeners.
     */
    private EditText et_search;

    private void init(){
        View contentView = View.inflate(context, R.layout.base_popwin_search, null);
        et_search = contentView.findViewById(R.id.et_search);
        //设置 view
        setContentView(contentView);

        //设为可聚焦状态
        setFocusable(true);

        //点击外部不消失
        setOutsideTouchable(false);

        //设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0));

        //设置宽高
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Matching the parent in both directions makes the popup cover the whole window, and the
        // transparent background set above leaves the visuals to the layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout rl_close = contentView.findViewById(R.id.rl_close);
        RelativeLayout rl_search = contentView.findViewById(R.id.rl_search);
        EditText et_search = contentView.findViewById(R.id.et_search);

        if(adapter!=null){
            RecyclerView recyclerView=contentView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action forwards the text; returning false lets the EditText
                // keep its default handling of the action.
                if(actionId== EditorInfo.IME_ACTION_SEARCH&&itemClickListener!=null) {
                    String msg=et_search.getText().toString();
                    itemClickListener.onConfirm(msg);
                }  return false;
            }
        });

        rl_close.setOnClickListener(v-> {
                dismiss();
        });

        rl_search.setOnClickListener(v-> {
            if(itemClickListener!=null){
                String msg=et_search.getText().toString();
                itemClickListener.onConfirm(msg);
            }
        });
    }

    public void setHint(String hint){
        et_search.setHint(hint);
    }
    /**
     * Receives the typed term, which may be empty; while it is null, both search triggers do
     * nothing.
     */
    OnConfirmListener itemClickListener;
     public  void setOnSearchListener(OnConfirmListener itemClickListener){
        this.itemClickListener=itemClickListener;
     }
}
