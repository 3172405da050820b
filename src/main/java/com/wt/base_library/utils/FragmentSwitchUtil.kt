/*
 * Switches what a container shows. It hides the fragment shown before, then shows or adds the new
 * one in a transaction the caller supplies, and commits that transaction here. The companion field
 * last records the shown fragment and is one value shared by every caller. getLast, setLast and
 * all change overloads read and overwrite it. Callers must pass a transaction that has not yet
 * been committed.
 */
package com.wt.base_library.utils

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class FragmentSwitchUtil {
    companion object {
        /**
         * The fragment most recently passed to change, or whatever setLast stored. It is null
         * until either is called.
         */
        private var last: Fragment? = null


        fun getLast(): Fragment? {
            return last
        }

        fun setLast(last: Fragment?) {
            FragmentSwitchUtil.last = last
        }

        fun change(transaction: FragmentTransaction,
                                          fragment: Fragment,
                                           container: Int
        ) {
            if (last != null) {
                transaction.hide(last!!)
            }
            if (last != fragment) {
                // An added fragment is still in the manager and was only hidden before, so it is
                // shown again. Otherwise it is added into container.
                if (fragment.isAdded()) {
                    transaction.show(fragment)
                } else {
                    transaction.add(container, fragment)
                }
            }
            transaction.commit()
            // The new fragment is recorded so the next change hides it.
            last = fragment
        }

        fun change(transaction: FragmentTransaction,
                   fragment: Fragment,
                   container: Int,
                   bundle: Bundle
        ) {
            if (last != null) {
                transaction.hide(last!!)
            }
            if (last != fragment) {
                // Arguments are set only when switching to a different fragment.
                fragment.arguments=bundle
                if (fragment.isAdded()) {
                    Log.e("aaaa","-change(FragmentSwitchUtil.kt:37)>>show")
                    transaction.show(fragment)
                } else {
                    Log.e("aaaa","-change(FragmentSwitchUtil.kt:41)>>add")
                    transaction.add(container, fragment)
                }
            }
            transaction.commit()
            last = fragment
        }

        fun change(transaction: FragmentTransaction,
                   fragment: Fragment,
                   container: Int,
                   bundle: Bundle,
                   removelast: Fragment
        ) {
            // Here the old fragment is removed rather than hidden. Clearing last makes the check
            // below always pass, so the new fragment is always shown or added.
            transaction.remove(removelast)
            last=null

            if (last != fragment) {
                fragment.arguments=bundle
                if (fragment.isAdded()) {
                    Log.e("aaaa","-change(FragmentSwitchUtil.kt:37)>>show")
                    transaction.show(fragment)
                } else {
                    Log.e("aaaa","-change(FragmentSwitchUtil.kt:41)>>add")
                    transaction.add(container, fragment)
                }
            }
            transaction.commit()
            last = fragment
        }
    }
}
