package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes.adapter.QuoteDetailsAdapter
import com.lanlatix.driver.util.extensions.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The quotes tab of an LTL load in bidding: what the other drivers bid, sorted as the driver
 * picks; more quotes load at the end of the list.
 */
class QuoteFragment : Fragment() {

    private val viewModel: QuoteViewModel by viewModel()
    private val manageViewModel: LTLBookingManageViewModel by sharedViewModel()
    private val adapter: QuoteDetailsAdapter by inject { parametersOf(manageViewModel, viewModel) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.quote_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rcvQuotes: RecyclerView = view.findViewById(R.id.rcvQuotes)
        rcvQuotes.adapter = adapter
        rcvQuotes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })

        viewLifecycleOwner.observe(manageViewModel.booking) {
            adapter.notifyDataSetChanged()
            viewModel.init(it.id)
        }
        viewLifecycleOwner.observe(viewModel.quotes) { adapter.setQuotes(it) }
        viewLifecycleOwner.observe(viewModel.error) {
            ResponseHandler.handleErrorAndShowDialog(requireContext(), it, childFragmentManager)
        }
    }

    companion object {
        fun newInstance() = QuoteFragment()
    }
}
