package com.lanlatix.driver.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * Base Fragment template using data binding.
 */
abstract class BaseFragment<out B : ViewDataBinding, out M : ViewModel>(
    @LayoutRes
    private val layoutId: Int
) : Fragment() {

    /**
     * Checks if the viewBinding is initialized.
     */
    protected val isViewBindingInitialized: Boolean
        get() = this::viewBinding.isInitialized

    /**
     * The fragment's [ViewDataBinding], which can be used to ensure the safe
     * binding of views when the view hierarchy has been initialized.
     */
    lateinit var viewBinding: @UnsafeVariance B

    /**
     * The fragment's ViewModel.
     */
    abstract val viewModel: @UnsafeVariance M

    /**
     * Hook to perform any initialization required when databinding has been completed.
     *
     * In this method, access to [ViewDataBinding.getLifecycleOwner] is guaranteed once
     * the view hierarchy bound to this Fragment has been initialized.
     */
    abstract fun onInitDataBinding()

    /**
     * Inflate the [layoutId], ensuring that access to [viewBinding] can be guaranteed once the
     * view hierarchy of the Fragment has been initialized.
     *
     * Once the view hierarchy has been created, [onInitDataBinding] will be called from
     * [onViewCreated].
     */
    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself. Attaching it here as well would fail.
        viewBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // This uses the view's lifecycle rather than the fragment's, so LiveData observers in
        // bindings stop when the view is destroyed. The same applies across back-stack view
        // recreation.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after viewBinding and its lifecycleOwner are set in onCreateView, so subclasses can
        // bind safely here.
        onInitDataBinding()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied to every subclass in onCreate, before any view exists. @CallSuper keeps
        // overrides from skipping it.
        ScreenshotUtil.prevent(this)
    }
}
