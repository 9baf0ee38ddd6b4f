/*
 * Shows a screen with two tappable rows that each open a web view child fragment, passing a type
 * string that picks which page to load. The binding is inflated in onCreateView and the click
 * listeners are wired in onViewCreated, so the rows respond only once the view exists.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentTermsConfitionsBinding

class TermsConditionsFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView, so reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTermsConfitionsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTermsConfitionsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.termsOfUseLayout.setOnClickListener(this)
        binding.dataPolicyLayout.setOnClickListener(this)
    }

    // Reuses the web view child fragment if it was already added, otherwise adds a new one
    private fun openWebviewFragment(urlType: String) {
        val fragmentWebview = childFragmentManager.findFragmentByTag("tc_webview") as TermConditionsFragmentWebview?
        if (fragmentWebview == null) {
            val fragment = TermConditionsFragmentWebview.newInstance(urlType)
            // Added with a tag but no container id, and that tag is how a later click finds it
            // again.
            childFragmentManager.beginTransaction().add(fragment, "tc_webview").commit()
        } else childFragmentManager.beginTransaction().show(fragmentWebview).commit()
    }

    override fun onClick(v: View) {
        // Taps on any other view id do nothing.
        when (v.id) {
            R.id.terms_of_use_layout -> openWebviewFragment("terms_of_uses")
            R.id.data_policy_layout -> openWebviewFragment("data_privacy")

        }

    }

    companion object {

        @JvmStatic
        fun newInstance(): TermsConditionsFragment {
            return TermsConditionsFragment()
        }
    }
}
