/*
 * Demo search screen: a text field sends its query to the space searcher, and the hits appear in
 * an embedded photos fragment plus a text summary. onCreate finds the fragment declared in the
 * layout and starts an index build; the editor action passes non-empty text to search. The exact
 * word clear runs the index clearer on a background thread instead. Any other query is searched in
 * the background. On the main thread the result hides the keyboard, writes a count line, pushes
 * the hit assets into the fragment's view model subject and lists the other hit categories.
 */
package cn.lorriren.appcommon.debugpage;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorriren.appcommon.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.ArrayList;

import app.debugui.AssetsListGetter;
import com.app.search.search.IndexClearer;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SearchDemoActivity extends AbsToolbarActivity {
    private EditText input;
    private TextView resultText;
    private EmbeddedPhotosFragment photosFragment;
    private TextView suggestions;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_demo);
        input = findViewById(R.id.input);
        resultText = findViewById(R.id.textView);
        suggestions = findViewById(R.id.suggestions);
        input.requestFocus();
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is what an Enter key press reports, so both the keyboard's search
                // action and Enter start a search. Empty text returns false, leaving the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (v.getText().toString().isEmpty()) return false;
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // The fragment is declared in the layout, so it exists once setContentView returns.
        // Showing results later also needs its viewModel field, which the fragment's
        // createPhotosVm fills.
        photosFragment = ((EmbeddedPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_photos));
        getSpaceComponent().getIndexBuilder().buildIndex();
    }

    /**
     * Turns off the base class toolbar for this screen.
     */
    @Override public boolean isToolbarEnabled() {
        return false;
    }

    private void search(String query) {
        // Only the exact text clear acts as a command; any other text, including Clear with a
        // capital, is searched.
        if (query.equals("clear")) {
            final IndexClearer indexClearer = getSpaceComponent().getIndexClearer();
            // clears the index on a background thread
            Observable.just(Integer.valueOf(0))
                    .doOnNext(value -> indexClearer.clearIndex(value))
                    .subscribeOn(EpSchedulers.background())
                    .subscribe();
        } else {
            getSpaceComponent().getSearcher().search(query)
                    .subscribeOn(EpSchedulers.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(
                                getWindow().getDecorView().getWindowToken(), 0);
                        // Count line in the form 搜索"query"结果N条:, e.g. query cat with 3 entries
                        // gives 搜索"cat"结果3条:.
                        resultText.setText(
                                new StringBuilder("搜索\"").append(query).append("\"结果")
                                        .append(result.getAssetEntries().size())
                                        .append("条:")
                                        .toString());
                        EmbeddedPhotosFragment.PhotosViewModel viewModel = photosFragment.viewModel;
                        // The entries are copied into a new list before wrapping. onNext on the
                        // BehaviorSubject reaches the fragment's current subscriber and is kept
                        // for any later one.
                        viewModel.assetsSubject.onNext(new AssetsListGetter(new ArrayList<>(result.getAssetEntries())));
                        photosFragment.getActivity();
                        Logger2.debug("SearchActivity", "hit assets:" + result.getAssetEntries().size()
                                + " Peoples:" + result.getEntities()
                                + " Categories:" + result.getTags()
                                + " Locations:" + result.getTexts()
                                + " albums:" + result.getAlbums()
                                + " timeRanges:" + result.getTimeRanges()
                                + " moments:" + result.getFacets()
                                + " mimes:" + result.getKeywords() + "\n");
                        // Builds one label:value line per hit category for the suggestions view,
                        // each value being that getter's toString.
                        String hitInfo = "";
                        hitInfo += "suggestions:\n";
                        hitInfo += "albums:" + result.getAlbums() + "\n";
                        hitInfo += "categories:" + result.getTags() + "\n";
                        hitInfo += "colors:" + result.getTagHits() + "\n";
                        hitInfo += "locations:" + result.getTexts() + "\n";
                        hitInfo += "mimes:" + result.getKeywords() + "\n";
                        hitInfo += "moments:" + result.getFacets() + "\n";
                        hitInfo += "peoples:" + result.getEntities() + "\n";
                        hitInfo += "timeRanges:" + result.getTimeRanges() + "\n";
                        hitInfo += "assetTypes:" + result.getTypes() + "\n";
                        suggestions.setText(hitInfo);
                    });
        }
    }
}
