/*
 * Shows a vertical list of people and marks the ones the view model holds as auto-share subjects,
 * after first logging an entry event. The view model's peopleFlow is read on a background
 * scheduler and its result is written into peopleLiveData on the main thread. That LiveData sends
 * the list to PeopleAdapter, and autoShareLiveData sends it the ids to mark. The adapter is built
 * when the activity is constructed, so it already exists when onCreate wires the listener, the
 * observers and the RecyclerView.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import app.analytics.Analytics
import app.space.feed.IntelligentAddPeopleVM
import app.space.feed.PeopleAdapter
import app.space.feed.SmartAddListener
import n.b.z.u.EpSchedulers as AppSchedulers

class IntelligentAddPeopleActivity : AbsToolbarActivity() {
    private lateinit var adapter: PeopleAdapter
    lateinit var intelligentAddPeopleVM: IntelligentAddPeopleVM

    init {
        adapter = PeopleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Analytics.logEvent("enterSmartAdd")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intelligent_add_people)
        title = "智能添加人物"
        // With the activity as owner, ViewModelProvider returns the same view model instance
        // across configuration changes rather than building a new one.
        intelligentAddPeopleVM = ViewModelProvider(this, spaceFactory).get(IntelligentAddPeopleVM::class.java)
        adapter.setAutoShareAssetListener = SmartAddListener(this)
        intelligentAddPeopleVM.peopleLiveData.observe(this, Observer { list ->
            adapter.setPeople(list.toMutableList())
        })
        intelligentAddPeopleVM.autoShareLiveData.observe(this, Observer { list ->
            adapter.setCheckedIds(list.map { it.idLong })
        })
        // Seeding the value after the observer is registered means the adapter receives the
        // current subjects' ids once the activity starts.
        intelligentAddPeopleVM.autoShareLiveData.value = intelligentAddPeopleVM.autoShareSubjects
        // The empty error handler drops load failures, so the list keeps whatever it last showed.
        disposables.add(intelligentAddPeopleVM.peopleFlow
            .subscribeOn(AppSchedulers.background())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                intelligentAddPeopleVM.peopleLiveData.value = list
            }, {}))
        findViewById<RecyclerView>(R.id.rv_add_people).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_add_people).adapter = adapter
    }


}
