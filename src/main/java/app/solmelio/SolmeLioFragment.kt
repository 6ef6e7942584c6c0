/*
 * Lets the user pick a country code. The list is loaded in the view model's coroutine scope, and a
 * tap returns the chosen name and code to the calling activity as its result.
 */
package app.solmelio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.space.router.AbsFragment
import app.util.AppContextHolder
import cn.lorriren.lite.R
import app.util.CommonHelpers
import kotlinx.coroutines.launch

class SolmeLioFragment : AbsFragment() {

    lateinit var viewModel: SolmeLioViewModel

    lateinit var adapter: CountryAdapter

    override fun getLayoutId() = R.layout.fragment_pick_country_code

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A tap puts the name and code into the result intent with RESULT_OK and closes the
        // activity.
        adapter = CountryAdapter { country, code ->
            val result = Intent()
            result.putExtra("country_name", country)
            result.putExtra("country_code", code)
            activity?.setResult(Activity.RESULT_OK, result)
            activity?.finish()
        }
        requireView().findViewById<RecyclerView>(R.id.country_view).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        viewModel = ViewModelProvider(this)[SolmeLioViewModel::class.java]
        val context = requireContext()
        // The context is captured before the launch, so the coroutine never calls requireContext.
        viewModel.scope.launch {
            LoadCountryListCoroutine.load(context, viewModel)
        }
        // A null result is ignored; a success replaces the adapter's list, and a failure shows a
        // toast and closes the activity.
        viewModel.countriesLiveData.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                if (result.isSuccess) {
                    // A successful Result is expected to carry a non-null value.
                    val countries = result.value!!
                    AppContextHolder.assertMainThread()
                    adapter.countries.clear()
                    adapter.countries.addAll(countries)
                    adapter.notifyDataSetChanged()
                } else {
                    result.throwable?.printStackTrace()
                    CommonHelpers.showToast(this.context, "加载失败")
                    activity?.finish()
                }
            }
        }
    }
}
