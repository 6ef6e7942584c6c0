/*
 * Reads the bundled country-code.json asset, parses it into CodeEntry objects and posts either the
 * list or the caught exception to the view model's LiveData as a Result.
 */
package app.solmelio

import android.content.Context
import app.album.code.CodeEntry
import app.common.result.Result
import app.util.FileUtils2
import app.util.JsonUtils
import com.google.gson.reflect.TypeToken

object LoadCountryListCoroutine {


    /**
     * The subclass keeps the generic List<CodeEntry> type at runtime so Gson can parse into it.
     */
    private class CountryListType : TypeToken<List<CodeEntry>>()

    suspend fun load(context: Context, viewModel: SolmeLioViewModel) {
        try {
            val text = FileUtils2.readStream(context.assets.open("country-code.json"))
            val list: List<CodeEntry> = JsonUtils.fromJson(text, CountryListType().type)
            viewModel.countriesLiveData.postValue(Result(list))
        } catch (e: Exception) {
            viewModel.countriesLiveData.postValue(Result(e))
        }
    }

}
