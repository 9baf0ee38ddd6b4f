package com.lanlatix.driver.ui.load_board.load_board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentLoadBoardBinding
import com.lanlatix.driver.enums.TabFilterEnum
import com.lanlatix.driver.ui.load_board.load_board.load_board_tab.LoadBoardListFragment
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * The load board section: the new loads and the loads the driver watches, one tab each.
 */
class LoadBoardFragment : Fragment() {

    private lateinit var binding: FragmentLoadBoardBinding
    private val tabs = TabFilterEnum.entries

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoadBoardBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size
            override fun createFragment(position: Int): Fragment =
                LoadBoardListFragment.newInstance(tabs[position])
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (tabs[position]) {
                TabFilterEnum.NEW -> getString(R.string.load_board_tab_new)
                TabFilterEnum.WATCHING -> getString(R.string.btn_watching)
            }
        }.attach()
    }

    companion object {
        @JvmStatic
        fun newInstance() = LoadBoardFragment()
    }
}
