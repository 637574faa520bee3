/*
 * Generic fragment base that ties a ViewBinding and a main-thread Handler to the view lifecycle.
 * The binding is inflated in onCreateView, the handler is created in onViewCreated just before
 * initialization(), and both are cleared in onDestroyView. onFirstResume fires only on the first
 * onResume of each fragment instance.
 */
package com.lantetia.notepad.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding>(private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB) : Fragment() {

    private var _binding: VB? = null
    private var handler: Handler? = null
    private var firstResume = true

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    fun getBinding(): VB = _binding!!

    val binding: VB @JvmName("binding") get() = getBinding()


    /**
     * 将dp转换成pixel像素值
     *
     * @param dp dp值
     * @return pixel像素值
     */
    fun dp2px(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }


    /**
     * 用于发出信号通知
     *
     * @return null when the handler is already released
     */
    open fun post(runnable: () -> Unit): Boolean? = handler?.post { runnable() }

    /**
     * 用于发出延时信号通知
     *
     * @return null when the handler is already released
     */
    open fun postDelayed(delayMilli: Long, runnable: () -> Unit): Boolean? = handler?.postDelayed({ runnable() }, delayMilli)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        return getBinding().root
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Pending posts are discarded, and posts made before onViewCreated or after this point
        // return null.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onResume() {
        super.onResume()
        // firstResume belongs to the fragment instance, so recreating the view does not trigger
        // onFirstResume again.
        if (firstResume) {
            onFirstResume()
        }
        firstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        initialization()
    }

    abstract fun initialization()

    open fun onFirstResume() {

    }
}
