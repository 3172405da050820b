// Stand-in for Android-PickerView (com.contrarywind), written for this project because the real
// library is not served by any package registry.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
